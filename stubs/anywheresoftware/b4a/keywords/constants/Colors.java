// Stand-in for the B4A runtime's Colors constants: ARGB ints as android.graphics.Color defines them.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

/**
 * Only these four colors are defined, while B4A's Colors also has White, Green, Gray, Transparent
 * and others.
 */
public class Colors {
    public static final int Black = Color.BLACK;
    public static final int Blue = Color.BLUE;
    public static final int Magenta = Color.MAGENTA;
    public static final int Red = Color.RED;
}
