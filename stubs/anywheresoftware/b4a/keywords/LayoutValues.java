// Stand-in for the B4A runtime's LayoutValues: the designer variant a layout was loaded with. The
// designer scripts only take it as a parameter (the screen's size and scale come as separate arguments),
// so it holds nothing.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
