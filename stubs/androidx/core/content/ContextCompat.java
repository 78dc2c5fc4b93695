// Stand-in for androidx.core's ContextCompat (androidx.core is not served here): only the members
// this project calls, handing on to the framework's own Context methods.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat
{
	public static Drawable getDrawable(Context context, int id)
	{
		return context.getDrawable(id);
	}

	public static int getColor(Context context, int id)
	{
		return context.getColor(id);
	}
}
