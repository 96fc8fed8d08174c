package app;
import android.view.*;
import android.widget.TextView;
public class AppLauncherPrint {
    public static void print(View view) { print(view, ""); }
    static void print(View view, String ind) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (view.getId() > 0) id = view.getResources().getResourceEntryName(view.getId()); } catch (Exception e) {}
        String t = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        System.out.println(ind + view.getClass().getSimpleName() + " " + id + t + (view.isEnabled() ? "" : " [disabled]"));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), ind + " ");
    }
}
