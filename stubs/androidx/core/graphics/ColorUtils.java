// Stand-in for androidx.core's ColorUtils (androidx.core is not served here): only the member
// this project calls.
package androidx.core.graphics;

public class ColorUtils
{
	/**
	 * Returns color with its alpha replaced by alpha (0 to 255).
	 */
	public static int setAlphaComponent(int color, int alpha)
	{
		return (color & 0x00FFFFFF) | (alpha << 24);
	}
}
