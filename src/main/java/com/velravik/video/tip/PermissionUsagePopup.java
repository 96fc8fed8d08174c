/*
 * Full-width popup that explains permission usage. It is anchored above and centred on a view.
 * setUsageText turns a map of string resource ids, a permission title to its description, into one
 * block of text.
 */
package com.velravik.video.tip;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.video.R;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class PermissionUsagePopup extends BasePopupWindow {

    private final Resources resource;

    private final TextView tvPermissionUsage;

    public PermissionUsagePopup(Context context) {
        super(context);

        resource = context.getResources();
        setContentView(R.layout.popup_permission_usage);
        tvPermissionUsage = (TextView) findViewById(R.id.tv_permission_usage);

        // Puts the popup at the top, centred horizontally, relative to the anchor view it is shown
        // against.
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setUsageText(Map<Integer, Integer> usageMap) {
        StringBuilder stringBuilder = new StringBuilder();

        // Each entry renders as "title:\n\tdescription", and entries are split by a blank line;
        // two entries A→B and C→D give "A:\n\tB\n\nC:\n\tD". The order follows the map's iteration
        // order. An empty map yields empty text.
        for(Map.Entry<Integer, Integer> entry : usageMap.entrySet()) {
            if(stringBuilder.length() > 0) {
                stringBuilder.append("\n\n");
            }

            stringBuilder.append(resource.getText(entry.getKey()));
            stringBuilder.append(":\n\t");
            stringBuilder.append(resource.getText(entry.getValue()));
        }

        // Guards against the layout lacking tv_permission_usage, in which case the text is built
        // but not shown.
        if(tvPermissionUsage != null) {
            tvPermissionUsage.setText(stringBuilder.toString());
        }
    }
}
