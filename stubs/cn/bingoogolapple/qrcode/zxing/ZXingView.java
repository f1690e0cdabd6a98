// Stand-in for the QR scanner view library (cn.bingoogolapple.qrcode): ZXing-backed scanner view, a device stand-in.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    /** True when only QR codes are looked for (the screen's choice), false for all barcode formats. */
    private boolean qrCodeOnly;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void changeToScanQRCodeStyle() {
        qrCodeOnly = true;
    }
}
