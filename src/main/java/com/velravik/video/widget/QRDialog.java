/*
 * A Dialog that shows a nickname above a QR code encoding a JSON object. createQrDialog builds a
 * white vertical layout with the name text and a square image view; setQrInfo fills those views,
 * so it must be called after createQrDialog. The JSON text is encoded with the ZXing QRCodeWriter
 * and turned into a black-and-white bitmap.
 */
package com.velravik.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The user's own QR code, which a friend scans to share devices with the user: the code holds
 * {"qr_type":type,"qr_content":account}, shown under the user's nickname.
 */
public class QRDialog extends Dialog {
    /**
     * Used both for the image view's side and for the bitmap's pixel size, so the bitmap fills the
     * view one to one; at density 3 that is 660 px.
     */
    private static final int QR_SIZE_DP = 220;

    private TextView mNameView;
    private ImageView mQrView;

    public QRDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog's views.
     */
    public QRDialog createQrDialog() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        mNameView = new TextView(context);
        mNameView.setTextColor(Color.BLACK);
        // A plain setTextSize value is in sp.
        mNameView.setTextSize(16);
        mNameView.setGravity(Gravity.CENTER);
        root.addView(mNameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mQrView = new ImageView(context);
        int qrSize = (int) (QR_SIZE_DP * density);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
        qrParams.topMargin = padding;
        root.addView(mQrView, qrParams);
        setContentView(root);
        return this;
    }

    /**
     * Shows the nickname and the code of the account; a code that can't be made leaves the
     * picture empty.
     */
    public QRDialog setQrInfo(String nickName, String account, int type) {
        mNameView.setText(nickName);
        JsonObject content = new JsonObject();
        // With Gson, toString gives text of the form {"qr_type":1,"qr_content":"..."}, with the
        // properties in the order they were added.
        content.addProperty("qr_type", type);
        content.addProperty("qr_content", account);
        int size = (int) (QR_SIZE_DP * getContext().getResources().getDisplayMetrics().density);
        mQrView.setImageBitmap(encode(content.toString(), size));
        return this;
    }

    private static Bitmap encode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // The size is read back from the matrix rather than taken to be the requested size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so pixel (x, y) is at index y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // A null bitmap leaves the image view empty.
            return null;
        }
    }
}
