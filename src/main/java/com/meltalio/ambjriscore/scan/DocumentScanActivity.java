/*
 * Lets the user crop a document photo. The input arrives through the static pendingBitmap: once
 * the holder is laid out, it is scaled to fit and a four-corner polygon is placed over it. The
 * corners come from validateCorners, which uses the whole image when polygonView rejects the
 * shape. The first press of the enhance button warps the polygon's area into a straight rectangle,
 * shows it, and stores it back in pendingBitmap. The second press finishes with RESULT_OK. The
 * cropped image is passed only through that static field, never through the result intent.
 */
package com.meltalio.ambjriscore.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.model.menu.MenuRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DocumentScanActivity extends BaseActivity {

    /**
     * setupPolygon reads this and sets it to null, so the caller must set it before this activity
     * is laid out; a null value here fails inside scaleBitmap.
     */
    public static Bitmap pendingBitmap;             // bitmap da ritagliare, poi risultato del ritaglio

    public static boolean enableCrop = true;

    Button enhanceButton;
    ImageView imageView;
    BitmapPreprocessor enhancer;
    FrameLayout cropHolder;
    PolygonView polygonView;
    Bitmap croppedBitmap;

    private List<PointF> detectEdges(Bitmap bitmap) {
        List<PointF> pointFs = new ArrayList<>();
        // rilevamento dei bordi non implementato: nessun punto
        return pointFs;
    }

    private Map<Integer, PointF> detectCorners(Bitmap bitmap) {
        List<PointF> pointFList = detectEdges(bitmap);
        return validateCorners(bitmap, pointFList);
    }

    /**
     * Se la detection fallisce o non è disponibile, piazza il poligono sull'intera immagine.
     */
    private Map<Integer, PointF> defaultCorners(Bitmap bitmap) {
        // Keys are 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, the same keys
        // getCroppedBitmap reads. For an 800x600 bitmap the corners are (0,0), (800,0), (0,600)
        // and (800,600).
        Map<Integer, PointF> pointFMap = new HashMap<>();

        pointFMap.put(0, new PointF(0, 0));                            // top-left
        pointFMap.put(1, new PointF(bitmap.getWidth(),  0));                            // top-right
        pointFMap.put(2, new PointF(0, bitmap.getHeight()));                            // bottom-left
        pointFMap.put(3, new PointF(bitmap.getWidth(),  bitmap.getHeight()));                            // bottom-right

        return pointFMap;
    }

    private void setupPolygon() {
        croppedBitmap = pendingBitmap;
        pendingBitmap = null;
        // Holder width and height are only known after layout, which is why this runs from
        // cropHolder.post.
        croppedBitmap = scaleBitmap(croppedBitmap, cropHolder.getWidth(), cropHolder.getHeight());
        imageView.setImageBitmap(croppedBitmap);

        // This is the scaled bitmap just set, so the corners are in the same coordinate space that
        // getCroppedBitmap later warps croppedBitmap in.
        Bitmap tempBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Map<Integer, PointF> pointFMap = detectCorners(tempBitmap);
        polygonView.setPoints(pointFMap);
        polygonView.setVisibility(View.VISIBLE);

        // padding extra attorno al bitmap, poligono centrato nel contenitore
        int onPading = FormBuilder.dpToPx(28);
        // The 28dp padding is added to both sizes, and the view is centered in the holder.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                tempBitmap.getWidth() + onPading,
                tempBitmap.getHeight() + onPading
        );
        layoutParams.gravity = Gravity.CENTER;

        polygonView.setLayoutParams(layoutParams);
    }

    private void initViews() {
        enhancer = new BitmapPreprocessor();

        enhanceButton = findViewById(R.id.btnImageEnhance);
        cropHolder = findViewById(R.id.holderImageCrop);
        imageView = findViewById(R.id.imageView);
        polygonView = findViewById(R.id.polygonView);

        // Posting defers setupPolygon until after the holder's layout pass; called directly, its
        // size would still be zero.
        cropHolder.post(new Runnable() {
            @Override
            public void run() {
                setupPolygon();
            }
        });

        enhanceButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button has two states: while the polygon is shown it crops, and once the polygon
            // is hidden it confirms and closes.
            if (polygonView.getVisibility() == View.VISIBLE) {
                croppedBitmap = getCroppedBitmap();
                imageView.setImageBitmap(croppedBitmap);
                polygonView.setVisibility(View.GONE);
                pendingBitmap = croppedBitmap;
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    private Map<Integer, PointF> validateCorners(Bitmap bitmap, List<PointF> pointFList) {
        Map<Integer, PointF> pointFMap = polygonView.getOrderedPoints(pointFList);
        if (!polygonView.isValidShape(pointFMap)) {
            return defaultCorners(bitmap);  // fallback automatico a coordinate default
        }
        return pointFMap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        // ScaleToFit.CENTER keeps the aspect ratio, so a 2000x1000 bitmap in a 1000x1000 holder is
        // scaled by 0.5. createBitmap drops the centering offset, which gives a 1000x500 result.
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_image_crop);
        initViews();
    }

    /**
     * The area inside the polygon's corners, straightened into a rectangle as wide as its longer
     * horizontal side and as high as its longer vertical side.
     */
    protected Bitmap getCroppedBitmap() {
        Map<Integer, PointF> points = polygonView.getPoints();
        PointF tl = points.get(0), tr = points.get(1), bl = points.get(2), br = points.get(3);
        // Example: tl(0,0), tr(100,0), bl(0,50), br(120,60). The width is max(100,
        // hypot(120,10)≈120.4) giving 120, and the height is max(50, hypot(20,60)≈63.2) giving 63.
        int width = (int) Math.max(Math.hypot(tr.x - tl.x, tr.y - tl.y), Math.hypot(br.x - bl.x, br.y - bl.y));
        int height = (int) Math.max(Math.hypot(bl.x - tl.x, bl.y - tl.y), Math.hypot(br.x - tr.x, br.y - tr.y));
        Matrix m = new Matrix();
        // The source points are listed clockwise (tl, tr, br, bl), which is not the key order.
        // They must match the destination rectangle's corners in that same order.
        m.setPolyToPoly(new float[]{tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);
        // Math.max(...,1) keeps the size at least 1x1, because createBitmap throws on a zero width
        // or height, for example when all corners coincide.
        Bitmap result = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // FILTER_BITMAP_FLAG smooths the pixels that the perspective warp stretches or shrinks.
        new android.graphics.Canvas(result).drawBitmap(croppedBitmap, m, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected Class<? extends Activity> getScanActivityClass() {
        return null;
    }

    @Override
    public void onFormReady(FormBuilder form) {

    }

    @Override
    public MenuRoot getFormSetting() {
        return null;
    }

    @Override
    public void onPermissionsGrantedFlow() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageTitleChanged(String title) {

    }

    @Override
    public void onFormPageChanged(FormBuilder form, int page, boolean validate) {

    }

    @Override
    public void customizeActionBar(View ab) {

    }

    @Override
    public void onNoAccountFlow() {

    }

    @Override
    public void onPostPermissionFlow() {

    }
}
