package com.allalin.pdflibrary.handler;

import A4.c_2;

import B5.F_2;
import B5.I;
import B5.Q_2;

import G4.E_2;
import G4.L_2;
import G4.N_2;
import G4.O_2;
import G4.q_2;

import S2.H_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;
import android.util.LongSparseArray;

import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import q5.a_2;
import q5.f_2;
import q5.n_2;

/**
 * Picasso request handler that renders pdf pages or tiles of jpg and png images into bitmaps; one
 * instance per process, reached through getInstance.
 */
public final class TWXPicassoHandler extends O_2 {
    public static final Companion Companion = new Companion();

    static {
        // The native "rdk" library is loaded once when the class is first used, before any PDFDoc
        // can be created.
        System.loadLibrary("rdk");
    }

    private static TWXPicassoHandler handler;
    private final Context appContext;
    private final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    private q_2 downloader;
    // Last loaded document per thread id
    private final LongSparseArray<TWXPDFInfo> pdfDocs = new LongSparseArray<>();

    public static final class TWXPDFInfo {
        private final byte[] bytes;
        private final String path;

        public TWXPDFInfo(byte[] bytes, String path) {
            super();
            this.bytes = bytes;
            this.path = path;
        }

        public final byte[] getBytes() { return this.bytes; }
        public final String getPath() { return this.path; }
    }

    // Splits a uri into its path and its query parameters.
    public static final class Path {
        private String path;
        private Map<String, String> parameters;

        public Path(String uri) {
            super();
            // Every "%20" is turned into a space, then every "%2" into "+"; the first pass runs
            // first so "%20" is never read as "%2" followed by "0".
            String clean = n_2.k(n_2.k(uri, "%20", " "), "%2", "+");
            this.parameters = new HashMap<>();
            // Without a '?' the whole string is the path and the parameter map stays empty.
            if (f_2.t(clean, '?', 0, 6) != -1) {
                String parsed = clean.substring(0, f_2.t(clean, '?', 0, 6));
                this.path = parsed;
                int start = f_2.t(clean, '?', 0, 6) + 1;
                this.parameters = new ArrayMap<>();

                // start becomes 0 once no '&' is left (-1 + 1), which ends the loop after the last
                // pair.
                while (start > 0) {
                    try {
                        String key = clean.substring(start, f_2.u(clean, "=", start, false, 4));
                        String value = f_2.t(clean, '&', start, 4) != -1 ? clean.substring(f_2.u(clean, "=", start, false, 4) + 1, f_2.t(clean, '&', start, 4)) : clean.substring(f_2.u(clean, "=", start, false, 4) + 1);
                        start = f_2.t(clean, '&', start, 4) + 1;
                        this.parameters.put(key, value);
                    } catch (Exception e) {
                        return;
                    }
                }
            } else {
                this.path = clean;
            }
        }

        public final String getParam(String param) {
            return this.parameters.get(param);
        }

        public final String getPath() { return this.path; }
        public final Map<String, String> getParameters() { return this.parameters; }
        public final void setPath(String path) { this.path = path; }
        public final void setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Lazily creates the single instance without locking, so two threads calling this at the
         * same time can each build one; the first context passed is kept.
         */
        public final TWXPicassoHandler getInstance(Context context) {
            if (TWXPicassoHandler.handler == null) {
                TWXPicassoHandler.handler = new TWXPicassoHandler(context);
            }
            return TWXPicassoHandler.handler;
        }

        /**
         * flag bit 1 gives no-cache and bit 2 gives no-store; flag 0 sends no Cache-Control
         * header.
         */
        private final I createRequest(String path, int flag) {
            B5.i cacheControl = null;
            if (flag != 0) {
                boolean cacheAllowed = (flag & 1) == 0;
                boolean storeAllowed = (flag & 2) == 0;
                cacheControl = new B5.i(
                        !cacheAllowed,
                        !storeAllowed,
                        -1,
                        -1,
                        false,
                        false,
                        false,
                        -1,
                        -1,
                        false,
                        false,
                        false,
                        null
                        );
            }

            B5.H_2 builder = new B5.H_2();
            builder.e(path);
            if (cacheControl != null) {
                String header = cacheControl.toString();
                // An empty directive string removes the header instead of sending an empty value.
                if (header.length() == 0) {
                    builder.c.g("Cache-Control");
                } else {
                    builder.b("Cache-Control", header);
                }
            }

            return builder.a();
        }
    }

    private TWXPicassoHandler(Context context) {
        try {
            // A non-zero code from Library.initialize aborts construction with a RuntimeException,
            // so getInstance throws and no instance is kept.
            if (Library.initialize("YOUR_ZALTERO_SERIAL_NUMBER", "YOUR_ZALTERO_LICENSE_KEY") != 0) {
                throw new Exception("FAILED TO LOAD LIBRARY");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.appContext = context;
    }

    // Decodes one tile of an image that is split into horizontalTimes x verticalTimes parts.
    private N_2 loadImage(Path path) {
        String value;
        int pageX = 0;
        if (path.getParam("x") != null) {
            value = path.getParam("x");
            pageX = Integer.parseInt(value);
        }

        int pageY = 0;
        if (path.getParam("y") != null) {
            value = path.getParam("y");
            pageY = Integer.parseInt(value);
        }

        int horizontalTimes = 0;
        if (path.getParam("horizontalTimes") != null) {
            value = path.getParam("horizontalTimes");
            horizontalTimes = Integer.parseInt(value);
        }

        int verticalTimes = 0;
        if (path.getParam("verticalTimes") != null) {
            value = path.getParam("verticalTimes");
            verticalTimes = Integer.parseInt(value);
        }

        N_2 result;
        try {
            BitmapRegionDecoder decoder;
            if (Build.VERSION.SDK_INT >= 31) {
                String pathName = path.getPath();
                decoder = BitmapRegionDecoder.newInstance(pathName);
            } else {
                String pathName = path.getPath();
                decoder = BitmapRegionDecoder.newInstance(pathName, true);
            }

            // Integer division drops the remainder, so on a 1000 px wide image split 3 times each
            // tile is 333 px and the last pixel column is never read.
            int splitHeight = decoder.getHeight() / verticalTimes;
            int splitWidth = decoder.getWidth() / horizontalTimes;
            Rect rect = new Rect(
                    splitWidth * pageX,
                    splitHeight * pageY,
                    splitWidth * pageX + splitWidth,
                    splitHeight * pageY + splitHeight
                    );
            Bitmap bitmap = decoder.decodeRegion(rect, bitmapOptions);
            result = new N_2(bitmap, E_2.DISK);
        } catch (Exception e) {
            Log.e("PICASSO ERROR", "PICASSO ERROR", e);
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * Returns null when the file is missing or the document or page fails to load; other failures
     * are rethrown as RuntimeException.
     */
    private N_2 loadPdf(Path path, L_2 request, int flag) {
        E_2 from = null;

        try {
            from = E_2.DISK;
            long id = Thread.currentThread().getId();
            String value;
            String password = "";
            int page = 0;
            if (path.getParam("page") != null) {
                value = path.getParam("page");
                page = Integer.parseInt(value);
            }

            if (path.getParam("password") != null) {
                password = path.getParam("password");
            }

            int pageSplitWidth = 0;
            if (path.getParam("splitwidth") != null) {
                value = path.getParam("splitwidth");
                pageSplitWidth = Integer.parseInt(value);
            }

            int pageSplitHeight = 0;
            if (path.getParam("splitheight") != null) {
                value = path.getParam("splitheight");
                pageSplitHeight = Integer.parseInt(value);
            }

            double scale = 1.0;
            if (path.getParam("scale") != null) {
                value = path.getParam("scale");
                scale = Double.parseDouble(value);
            }

            int pageX = 0;
            if (path.getParam("x") != null) {
                value = path.getParam("x");
                pageX = Integer.parseInt(value);
            }

            int pageY = 0;
            if (path.getParam("y") != null) {
                value = path.getParam("y");
                pageY = Integer.parseInt(value);
            }

            int verticalTimes = 0;
            if (path.getParam("verticalTimes") != null) {
                value = path.getParam("verticalTimes");
                verticalTimes = Integer.parseInt(value);
            }

            boolean isAssetPdf;
            isAssetPdf = false;
            if (path.getParam("assets") != null) {
                isAssetPdf = "true".equals(path.getParam("assets"));
            }

            // Reuse the document of this thread when it belongs to the same path
            TWXPDFInfo pdf = pdfDocs.get(id);
            TWXPDFInfo newPdf = null;
            // A cached entry with a null path is kept as it is.
            if (pdf != null) {
                if (pdf.getPath() != null) {
                    if (!pdf.getPath().equals(path.getPath())) {
                        this.pdfDocs.remove(id);
                        pdf = null;
                    }
                }
            } else {
                this.pdfDocs.remove(id);
            }

            if (pdf != null) {
                newPdf = pdf;
            } else {
                byte[] pdfBuffer;
                BufferedInputStream bufferedIn;
                // Local files are read directly; www or http paths, and https paths when a
                // downloader is set, are downloaded, and assets are read from the apk.
                if (!isAssetPdf && !n_2.m(path.getPath(), "www.", false)
                        && !n_2.m(path.getPath(), "http", false)
                        && (!n_2.m(path.getPath(), "https", false) || this.downloader == null)) {
                    String pdfPath = path.getPath();
                    File pdfFile = new File(pdfPath);
                    // Casting the length to int truncates files over 2 GB; a single read call may
                    // also return fewer bytes than requested.
                    int size = (int)pdfFile.length();
                    pdfBuffer = new byte[size];

                    try {
                        FileInputStream in = new FileInputStream(pdfFile);
                        bufferedIn = new BufferedInputStream(in);
                        bufferedIn.read(pdfBuffer, 0, size);
                        bufferedIn.close();
                    } catch (FileNotFoundException e) {
                        String message = e.getMessage();
                        Log.e("\"\uD83D\uDCA5\" ERROR", message);
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }

                    pdfPath = path.getPath();
                    newPdf = new TWXPDFInfo(pdfBuffer, pdfPath);
                } else {
                    InputStream in;
                    if (!isAssetPdf) {
                        String pdfPath = path.getPath();
                        I downloadRequest = Companion.createRequest(pdfPath, flag);
                        q_2 pdfDownloader = this.downloader;
                        // The call is blocking, which Picasso allows because load runs on its
                        // worker threads.
                        B5.N_2 response = ((F_2) ((c_2) pdfDownloader).b).a(downloadRequest).f();
                        Q_2 body = response.g;
                        if (response.w()) {
                            // Without a cached response the data came from the network
                            if (response.i_2 == null) {
                                from = E_2.NETWORK;
                            }

                            byte[] netPdfBuffer = body.c();
                            String netPdfFilePath = path.getPath();
                            newPdf = new TWXPDFInfo(netPdfBuffer, netPdfFilePath);
                            body.close();
                        } else {
                            body.close();
                            throw new RuntimeException("SOMETHING WHENT WRONG IN DOWNLOAD");
                        }
                    } else {
                        try {
                            in = appContext.getResources().getAssets().open(path.getPath());
                        } catch (Exception e) {
                            in = null;
                        }

                        // available() is taken as the full asset size; if open failed, in is null
                        // and this line throws, which reaches the outer catch.
                        pdfBuffer = new byte[in.available()];
                        bufferedIn = new BufferedInputStream(in);
                        bufferedIn.read(pdfBuffer, 0, pdfBuffer.length);
                        bufferedIn.close();
                        in.close();
                        String pdfPath = path.getPath();
                        newPdf = new TWXPDFInfo(pdfBuffer, pdfPath);
                    }
                }
            }

            // The loaded buffer replaces this thread's cache entry, so the next request for the
            // same path skips reading it again.
            pdfDocs.remove(id);
            pdfDocs.put(id, newPdf);
            byte[] buffer = newPdf.getBytes();
            PDFDoc doc = new PDFDoc(buffer);
            // The password is turned into bytes before startLoad; with no password parameter it is
            // empty.
            byte[] passwordBytes = password.getBytes(a_2.a);
            Progressive progressiveDoc = doc.startLoad(passwordBytes, true, null);

            // Resume while the SDK reports more work (1); 0 means an error
            int state;
            for (state = 1; state == 1; state = progressiveDoc.resume()) {
            }

            if (state == 0) {
                return null;
            } else {
                // page counts from 0.
                PDFPage mPDFPage = doc.getPage(page);
                if (!mPDFPage.isEmpty() && !mPDFPage.isParsed()) {
                    Progressive progressive = mPDFPage.startParse(0, null, false);

                    for (state = 1; state == 1; state = progressive.resume()) {
                    }

                    if (state == 0) {
                        return null;
                    }
                }

                // A 0 target side in the request falls back to the page's own size in points.
                double height = (double)request.d;
                if (request.d == 0) {
                    height = mPDFPage.getHeight();
                }

                double width = (double)request.c;
                if (request.c == 0) {
                    width = mPDFPage.getWidth();
                }

                // A 0 width or height on both request and page gives no bitmap, and the method
                // returns null.
                if (width != 0.0 && height != 0.0) {
                    Bitmap mBitmap;
                    Matrix2D matrix;
                    if (request.g) {
                        // Fit the page using the smaller target side
                        if (!(width > height)) {
                            height = width;
                        }

                        double pageWidth = mPDFPage.getWidth();
                        double pageHeight = mPDFPage.getHeight();
                        double frameScale = height / pageWidth;
                        double heightScale = height / pageHeight;
                        if (!(frameScale > heightScale)) {
                            frameScale = heightScale;
                        }

                        double bitmapWidth = pageWidth * frameScale;
                        double bitmapHeight = pageHeight * frameScale;
                        mBitmap = Bitmap.createBitmap((int)H_2.d(bitmapWidth), (int)H_2.d(bitmapHeight), Bitmap.Config.ARGB_8888);
                        matrix = mPDFPage.getDisplayMatrix(
                                (int)H_2.d((double)pageSplitWidth * scale) * pageX * -1,
                                (int)H_2.d((double)pageSplitHeight * scale) * pageY * -1,
                                (int)Math.ceil(bitmapWidth),
                                (int)Math.ceil(bitmapHeight),
                                0
                                );
                    } else {
                        // The height keeps the page's aspect ratio for the target width: width
                        // 1000 on a 612x792 page gives ceil(1000 / 612 * 792) = 1295.
                        int scaledHeight = (int)Math.ceil(width / mPDFPage.getWidth() * mPDFPage.getHeight());
                        int scaledWidth = (int)Math.ceil(width);
                        // parentWidth and parentHeight, when both parse, replace the render size
                        // but not the bitmap size; a parse failure keeps the page-derived size.
                        if (path.getParameters().get("parentWidth") != null
                                && path.getParameters().get("parentHeight") != null) {
                            try {
                                double parentWidth = Double.parseDouble(path.getParameters().get("parentWidth"));
                                int parentScaledWidth = (int)Math.ceil(parentWidth);
                                int parentScaledHeight = (int)Math.ceil(Double.parseDouble(path.getParameters().get("parentHeight")));
                                scaledWidth = parentScaledWidth;
                                scaledHeight = parentScaledHeight;
                            } catch (Exception ex) {
                                // keep the size derived from the page
                            }
                        }

                        // Negative offsets move the page up and left so that tile (x, y) lands at
                        // the bitmap origin; the tile size is splitwidth and splitheight times
                        // scale.
                        int offsetX = (int)H_2.d((double)pageSplitWidth * scale) * pageX * -1;
                        int splitOffsetY = (int)H_2.d((double)pageSplitHeight * scale) * pageY;
                        int offsetY = splitOffsetY * -1;
                        // The last vertical tile only covers what is left of the page
                        double bitmapHeight = verticalTimes > 1 && verticalTimes == pageY + 1
                                ? scaledHeight - splitOffsetY : height;

                        mBitmap = Bitmap.createBitmap((int)Math.ceil(width), (int)Math.ceil(bitmapHeight), Bitmap.Config.ARGB_8888);
                        if (path.getParam("color") != null) {
                            value = path.getParam("color");
                            // The color is a decimal ARGB int and fills the bitmap before
                            // rendering, so it shows behind transparent parts of the page.
                            mBitmap.eraseColor(Integer.parseInt(value));
                        }

                        matrix = mPDFPage.getDisplayMatrix(
                                offsetX,
                                offsetY,
                                scaledWidth,
                                scaledHeight,
                                0
                                );
                    }

                    Progressive renderProgressive = (new Renderer(mBitmap, true)).startRender(mPDFPage, matrix, null);

                    // Rendering continues until resume stops reporting 1; its final state is not
                    // checked.
                    for (int renderState = 1; renderState == 1; renderState = renderProgressive.resume()) {
                    }

                    // The render is always ARGB_8888; any other requested config gets a copy drawn
                    // in that config.
                    if (Bitmap.Config.ARGB_8888 == request.h) {
                        return new N_2(mBitmap, from);
                    }

                    Bitmap.Config config = request.h;
                    if (config != null) {
                        Bitmap rgbaBitmap = Bitmap.createBitmap(
                                mBitmap.getWidth(),
                                mBitmap.getHeight(),
                                config
                                );
                        Canvas canvas = new Canvas(rgbaBitmap);
                        if (config == Bitmap.Config.RGB_565) {
                            // RGB_565 has no alpha, so a white fill first keeps transparent areas
                            // from turning black.
                            canvas.drawARGB(255, 255, 255, 255);
                        }

                        canvas.drawBitmap(mBitmap, 0.0F, 0.0F, new Paint());
                        return new N_2(rgbaBitmap, from);
                    }

                    return new N_2(mBitmap, from);
                }

                return null;
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Log.e("ERROR", message);
            throw new RuntimeException(e);
        }
    }

    @Override
    public N_2 load(L_2 request, int flag) {
        String str = request.a.toString();
        Path p = new Path(str);
        // Only paths ending in .pdf, .jpg or .png are loaded; any other path returns null.
        if (!n_2.h(p.getPath(), ".pdf", false)) {
            String pathName = p.getPath();
            if (!n_2.h(pathName, ".jpg", false)) {
                pathName = p.getPath();
                return !n_2.h(pathName, ".png", false) ? null : this.loadImage(p);
            } else {
                return this.loadImage(p);
            }
        } else {
            return this.loadPdf(p, request, flag);
        }
    }

    @Override
    public boolean canHandleRequest(L_2 data) {
        Uri uri = data.a;
        String str;
        if (uri != null) {
            try {
                str = uri.toString();
                Path p = new Path(str);
                String path = p.getPath();
                // A .pdf path or the handle_by_twixl=true parameter claims the request; a parse
                // error logs and declines it.
                if (f_2.n(path, ".pdf", false)) {
                    return true;
                }

                str = p.getParam("handle_by_twixl");
                boolean success = false;
                if (str != null) {
                    if (str.equals("true")) {
                        success = true;
                    }
                }

                return success;
            } catch (Exception ex) {
                StringBuilder builder = (new StringBuilder("PICASSO CRASH:")).append(uri).append(" CRASHED");
                str = builder.toString();
                Log.e("TWXPicassoHandler", str, ex);
                return false;
            }
        } else {
            return false;
        }
    }

    public final void setDownloader(q_2 downloader) {
        this.downloader = downloader;
    }

    public final void destroyLast() {
    }
}
