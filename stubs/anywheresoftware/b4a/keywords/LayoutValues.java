// Stand-in for the B4A runtime's LayoutValues: the designer variant a layout was loaded with. The
// designer scripts only take it as a parameter; the layout loader hands in the screen it measured.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
	public int Width, Height;
	public float Scale;
}
