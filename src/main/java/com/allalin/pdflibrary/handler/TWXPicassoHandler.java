/*
 * A Picasso RequestHandler that renders a page, or one tile of a page, of a PDF into a bitmap
 * through the Zaltero SDK, and decodes one tile of a .jpg or .png file. Query parameters parsed by
 * Path select the page, the tile, scale, password, background color and the source: a local file,
 * an asset or an http download through the downloader given to setDownloader.
 * Companion.getInstance creates one shared instance, and its constructor initializes the SDK. The
 * PDF bytes are cached per thread id in pdfDocs, so repeated tile requests for the same path on
 * the same thread skip reading them again, but the document is reopened from those bytes on every
 * request.
 */
package com.allalin.pdflibrary.handler;

import com.squareup.picasso.OkHttp3Downloader;

import okhttp3.CacheControl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler.Result;
import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.Downloader;

import kotlin.math.MathKt;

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

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class TWXPicassoHandler extends RequestHandler {
    public static final Companion Companion = new Companion();

    static {
        // Loads the native rdk library when the class is initialized, so it is in place before the
        // constructor calls Library.initialize.
        System.loadLibrary("rdk");
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TWXPicassoHandler handler;
    private final Context appContext;
    /**
     * One shared options object with default values, passed to every decodeRegion call in
     * loadImage.
     */
    private final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    /**
     * Must be an OkHttp3Downloader, because loadPdf casts it to that type before it downloads a
     * remote PDF.
     */
    private Downloader downloader;
    // Last loaded document per thread id
    private final LongSparseArray<TWXPDFInfo> pdfDocs = new LongSparseArray<>();

    /**
     * Pairs a PDF's raw bytes with the path they were read from; loadPdf compares this path to
     * decide whether the cached bytes can be reused.
     */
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
            // Turns %20 into a space and replaces every remaining "%2" with "+" before the uri is
            // split.
            String clean = StringsKt.replace(StringsKt.replace(uri, "%20", " ", false), "%2", "+", false);
            // Without a '?', the parameters stay an empty HashMap, so getParam returns null for
            // every key.
            this.parameters = new HashMap<>();
            if (StringsKt.indexOf(clean, '?', 0, false) != -1) {
                String parsed = clean.substring(0, StringsKt.indexOf(clean, '?', 0, false));
                this.path = parsed;
                int start = StringsKt.indexOf(clean, '?', 0, false) + 1;
                this.parameters = new ArrayMap<>();

                // Each pass reads a key up to the next '=' and a value up to the next '&', or to
                // the end of the string. start becomes that '&' index plus one, which is 0 after
                // the last pair and ends the loop. For example, "f.pdf?page=2&scale=1.5" yields
                // page=2, then scale=1.5, and stops with start 0.
                while (start > 0) {
                    try {
                        String key = clean.substring(start, StringsKt.indexOf(clean, "=", start, false));
                        String value = StringsKt.indexOf(clean, '&', start, false) != -1 ? clean.substring(StringsKt.indexOf(clean, "=", start, false) + 1, StringsKt.indexOf(clean, '&', start, false)) : clean.substring(StringsKt.indexOf(clean, "=", start, false) + 1);
                        start = StringsKt.indexOf(clean, '&', start, false) + 1;
                        this.parameters.put(key, value);
                    } catch (Exception e) {
                        // A pair without '=' makes indexOf return -1 and substring throw, so
                        // parsing stops there and keeps the pairs already read.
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
         * Only the first call creates the handler; later calls ignore their context. If the
         * constructor throws, handler stays null and the next call tries again.
         */
        public final TWXPicassoHandler getInstance(Context context) {
            if (TWXPicassoHandler.handler == null) {
                TWXPicassoHandler.handler = new TWXPicassoHandler(context);
            }
            return TWXPicassoHandler.handler;
        }

        /**
         * Maps the network-policy bits that Picasso passes to load onto an OkHttp request: bit 1
         * adds no-cache, bit 2 adds no-store, and flag 0 leaves the request without a
         * Cache-Control header. For example, flag 3 adds both directives.
         */
        private final okhttp3.Request createRequest(String path, int flag) {
            CacheControl cacheControl = null;
            if (flag != 0) {
                boolean cacheAllowed = (flag & 1) == 0;
                boolean storeAllowed = (flag & 2) == 0;
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                if (!cacheAllowed) cacheBuilder.noCache();
                if (!storeAllowed) cacheBuilder.noStore();
                cacheControl = cacheBuilder.build();
            }

            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(path);
            if (cacheControl != null) {
                String header = cacheControl.toString();
                // If no handled bit is set, for example with flag 4, the built header is empty, so
                // the header is removed instead of being set to an empty value.
                if (header.length() == 0) {
                    builder.removeHeader("Cache-Control");
                } else {
                    builder.header("Cache-Control", header);
                }
            }

            return builder.build();
        }
    }

    /**
     * A non-zero return code from the license call is wrapped and rethrown, so getInstance fails
     * before any document can be opened.
     */
    private TWXPicassoHandler(Context context) {
        try {
            if (Library.initialize("YOUR_ZALTERO_SERIAL_NUMBER", "YOUR_ZALTERO_LICENSE_KEY") != 0) {
                throw new Exception("FAILED TO LOAD LIBRARY");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.appContext = context;
    }

    // Decodes one tile of an image that is split into horizontalTimes x verticalTimes parts.
    private Result loadImage(Path path) {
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

        // horizontalTimes and verticalTimes default to 0, so both must be present: a 0 divisor
        // below throws, and the catch turns that into a RuntimeException.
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

        Result result;
        try {
            BitmapRegionDecoder decoder;
            // From API 31 the overload without the isShareable flag is used, because the
            // two-argument form is deprecated there.
            if (Build.VERSION.SDK_INT >= 31) {
                String pathName = path.getPath();
                decoder = BitmapRegionDecoder.newInstance(pathName);
            } else {
                String pathName = path.getPath();
                decoder = BitmapRegionDecoder.newInstance(pathName, true);
            }

            // For example, a 1000x600 image with horizontalTimes 2 and verticalTimes 3 gives
            // 500x200 tiles, and x=1, y=2 selects Rect(500, 400, 1000, 600). Integer division
            // drops leftover pixels at the right and bottom edges.
            int splitHeight = decoder.getHeight() / verticalTimes;
            int splitWidth = decoder.getWidth() / horizontalTimes;
            Rect rect = new Rect(
                    splitWidth * pageX,
                    splitHeight * pageY,
                    splitWidth * pageX + splitWidth,
                    splitHeight * pageY + splitHeight
                    );
            Bitmap bitmap = decoder.decodeRegion(rect, bitmapOptions);
            result = new Result(bitmap, LoadedFrom.DISK);
        } catch (Exception e) {
            Log.e("PICASSO ERROR", "PICASSO ERROR", e);
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * Gets the PDF bytes (from the per-thread cache, a local file, a download or an asset), opens
     * and loads the document with the password, and parses the requested page. It then sizes the
     * bitmap from the request and the page, builds a display matrix shifted to the requested tile,
     * renders, and converts the bitmap to the requested config. Returns null when loading or
     * parsing reports an error or both sides of the size come out as 0.
     */
    private Result loadPdf(Path path, Request request, int flag) {
        LoadedFrom from = null;

        try {
            // Assumed to be DISK until a download finds no cached response.
            from = LoadedFrom.DISK;
            long id = Thread.currentThread().getId();
            String value;
            // With no password parameter, an empty password is still passed to startLoad, as zero
            // UTF-8 bytes.
            String password = "";
            int page = 0;
            if (path.getParam("page") != null) {
                value = path.getParam("page");
                page = Integer.parseInt(value);
            }

            if (path.getParam("password") != null) {
                password = path.getParam("password");
            }

            // splitwidth and splitheight are tile sizes before scaling; multiplied by scale and by
            // the x or y tile index, they give the pixel offset used in the display matrix.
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

            // verticalTimes is used only to size the last row of tiles in the branch without
            // centerInside.
            int verticalTimes = 0;
            if (path.getParam("verticalTimes") != null) {
                value = path.getParam("verticalTimes");
                verticalTimes = Integer.parseInt(value);
            }

            boolean isAssetPdf;
            isAssetPdf = false;
            // Only the exact string "true" selects the assets branch.
            if (path.getParam("assets") != null) {
                isAssetPdf = "true".equals(path.getParam("assets"));
            }

            // Reuse the document of this thread when it belongs to the same path
            TWXPDFInfo pdf = pdfDocs.get(id);
            TWXPDFInfo newPdf = null;
            // A cached entry for another path is dropped, while an entry whose path is null is
            // kept and reused. With no entry at all, the remove does nothing.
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
                if (!isAssetPdf && !StringsKt.startsWith(path.getPath(), "www.", false)
                        && !StringsKt.startsWith(path.getPath(), "http", false)
                        && (!StringsKt.startsWith(path.getPath(), "https", false) || this.downloader == null)) {
                    String pdfPath = path.getPath();
                    File pdfFile = new File(pdfPath);
                    // The whole file is held in memory, in a buffer sized by the file length cast
                    // to int.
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
                        // Passing flag lets the request's network policy control HTTP caching of
                        // the download.
                        okhttp3.Request downloadRequest = Companion.createRequest(pdfPath, flag);
                        Downloader pdfDownloader = this.downloader;
                        Response response = ((OkHttp3Downloader) pdfDownloader).load(downloadRequest);
                        ResponseBody body = response.body();
                        if (response.isSuccessful()) {
                            // Without a cached response the data came from the network
                            if (response.cacheResponse() == null) {
                                from = LoadedFrom.NETWORK;
                            }

                            // The whole body is read into memory before the body is closed.
                            byte[] netPdfBuffer = body.bytes();
                            String netPdfFilePath = path.getPath();
                            newPdf = new TWXPDFInfo(netPdfBuffer, netPdfFilePath);
                            body.close();
                        } else {
                            body.close();
                            throw new RuntimeException("SOMETHING WHENT WRONG IN DOWNLOAD");
                        }
                    } else {
                        // The path is relative to the app's assets folder. If opening it fails, in
                        // stays null and the next line throws, which the outer catch turns into a
                        // RuntimeException.
                        try {
                            in = appContext.getResources().getAssets().open(path.getPath());
                        } catch (Exception e) {
                            in = null;
                        }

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

            // Stores the entry for this thread, whether reused or new, so the next request from
            // this thread for the same path skips reading the bytes.
            pdfDocs.remove(id);
            pdfDocs.put(id, newPdf);
            byte[] buffer = newPdf.getBytes();
            // Only the bytes are cached; the document is built from them again on every call.
            PDFDoc doc = new PDFDoc(buffer);
            byte[] passwordBytes = password.getBytes(Charsets.UTF_8);
            Progressive progressiveDoc = doc.startLoad(passwordBytes, true, null);

            // Resume while the SDK reports more work (1); 0 means an error
            int state;
            for (state = 1; state == 1; state = progressiveDoc.resume()) {
            }

            // A state of 0 after the loop means the load failed, so Picasso gets no result.
            if (state == 0) {
                return null;
            } else {
                // The page parameter goes straight to getPage, with 0 used when it is absent.
                PDFPage mPDFPage = doc.getPage(page);
                // Parsing runs the same resume loop, and only for a page that is not empty and not
                // parsed yet.
                if (!mPDFPage.isEmpty() && !mPDFPage.isParsed()) {
                    Progressive progressive = mPDFPage.startParse(0, null, false);

                    for (state = 1; state == 1; state = progressive.resume()) {
                    }

                    if (state == 0) {
                        return null;
                    }
                }

                // A target side of 0, meaning no resize was requested, falls back to the page's
                // own size for that side.
                double height = (double)request.targetHeight;
                if (request.targetHeight == 0) {
                    height = mPDFPage.getHeight();
                }

                double width = (double)request.targetWidth;
                if (request.targetWidth == 0) {
                    width = mPDFPage.getWidth();
                }

                // Only when a side is still 0 after the fallback is no bitmap made and null
                // returned.
                if (width != 0.0 && height != 0.0) {
                    Bitmap mBitmap;
                    Matrix2D matrix;
                    if (request.centerInside) {
                        // Fit the page using the smaller target side
                        if (!(width > height)) {
                            // height becomes the smaller target side, and the page is fitted into
                            // a square of that side. For example, an 800x600 target on a 612x792
                            // page gives a side of 600, scales of 0.98 and 0.758, frameScale
                            // 0.758, and a 464x600 bitmap.
                            height = width;
                        }

                        double pageWidth = mPDFPage.getWidth();
                        double pageHeight = mPDFPage.getHeight();
                        double frameScale = height / pageWidth;
                        double heightScale = height / pageHeight;
                        if (!(frameScale < heightScale)) {
                            frameScale = heightScale;
                        }

                        double bitmapWidth = pageWidth * frameScale;
                        double bitmapHeight = pageHeight * frameScale;
                        mBitmap = Bitmap.createBitmap((int)MathKt.roundToLong(bitmapWidth), (int)MathKt.roundToLong(bitmapHeight), Bitmap.Config.ARGB_8888);
                        // The matrix origin is the tile offset, negated: tile (1, 0) with
                        // splitwidth 300 and scale 2 is drawn 600 pixels to the left, so that
                        // tile's area lands in the bitmap.
                        matrix = mPDFPage.getDisplayMatrix(
                                (int)MathKt.roundToLong((double)pageSplitWidth * scale) * pageX * -1,
                                (int)MathKt.roundToLong((double)pageSplitHeight * scale) * pageY * -1,
                                (int)Math.ceil(bitmapWidth),
                                (int)Math.ceil(bitmapHeight),
                                0
                                );
                    } else {
                        // The page is scaled to the target width, keeping its aspect ratio: width
                        // 1080 on a 612x792 page gives scaledHeight ceil(1397.6) = 1398.
                        int scaledHeight = (int)Math.ceil(width / mPDFPage.getWidth() * mPDFPage.getHeight());
                        int scaledWidth = (int)Math.ceil(width);
                        // When parentWidth and parentHeight are both present and parse, they
                        // replace that page size; a bad number keeps the derived size.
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

                        int offsetX = (int)MathKt.roundToLong((double)pageSplitWidth * scale) * pageX * -1;
                        int splitOffsetY = (int)MathKt.roundToLong((double)pageSplitHeight * scale) * pageY;
                        int offsetY = splitOffsetY * -1;
                        // The last vertical tile only covers what is left of the page
                        double bitmapHeight = verticalTimes > 1 && verticalTimes == pageY + 1
                                ? scaledHeight - splitOffsetY : height;

                        // The bitmap is the target width by the target height, except for the last
                        // of several vertical tiles, which gets what remains. For example,
                        // scaledHeight 1398, splitheight 500, scale 1, verticalTimes 3 and y 2
                        // give an offset of 1000 and a height of 398.
                        mBitmap = Bitmap.createBitmap((int)Math.ceil(width), (int)Math.ceil(bitmapHeight), Bitmap.Config.ARGB_8888);
                        // color is parsed as a decimal int used as ARGB, so -1 fills the bitmap
                        // white; without it, the new ARGB_8888 bitmap stays fully transparent.
                        if (path.getParam("color") != null) {
                            value = path.getParam("color");
                            mBitmap.eraseColor(Integer.parseInt(value));
                        }

                        // The matrix maps the whole page onto a scaledWidth by scaledHeight area
                        // moved by the tile offset, and the bitmap keeps only the part that falls
                        // inside it.
                        matrix = mPDFPage.getDisplayMatrix(
                                offsetX,
                                offsetY,
                                scaledWidth,
                                scaledHeight,
                                0
                                );
                    }

                    // Rendering is driven to completion with the same resume loop as loading and
                    // parsing.
                    Progressive renderProgressive = (new Renderer(mBitmap, true)).startRender(mPDFPage, matrix, null);

                    for (int renderState = 1; renderState == 1; renderState = renderProgressive.resume()) {
                    }

                    // An ARGB_8888 request gets the rendered bitmap as is. Any other non-null
                    // config gets a copy drawn onto a new bitmap of that config, and a null config
                    // also gets the original.
                    if (Bitmap.Config.ARGB_8888 == request.config) {
                        return new Result(mBitmap, from);
                    }

                    Bitmap.Config config = request.config;
                    if (config != null) {
                        Bitmap rgbaBitmap = Bitmap.createBitmap(
                                mBitmap.getWidth(),
                                mBitmap.getHeight(),
                                config
                                );
                        Canvas canvas = new Canvas(rgbaBitmap);
                        if (config == Bitmap.Config.RGB_565) {
                            // RGB_565 has no alpha, so white is painted first; transparent areas
                            // of the page then come out white instead of black.
                            canvas.drawARGB(255, 255, 255, 255);
                        }

                        canvas.drawBitmap(mBitmap, 0.0F, 0.0F, new Paint());
                        return new Result(rgbaBitmap, from);
                    }

                    return new Result(mBitmap, from);
                }

                return null;
            }
        } catch (Exception e) {
            // Every failure inside, including the download and asset errors above, is logged and
            // rethrown as a RuntimeException.
            String message = e.getMessage();
            Log.e("ERROR", message);
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result load(Request request, int flag) {
        // Dispatches on the path without its query: .pdf goes to loadPdf, .jpg or .png goes to
        // loadImage, and anything else returns null. The suffix checks are case-sensitive.
        String str = request.uri.toString();
        Path p = new Path(str);
        if (!StringsKt.endsWith(p.getPath(), ".pdf", false)) {
            String pathName = p.getPath();
            if (!StringsKt.endsWith(pathName, ".jpg", false)) {
                pathName = p.getPath();
                return !StringsKt.endsWith(pathName, ".png", false) ? null : this.loadImage(p);
            } else {
                return this.loadImage(p);
            }
        } else {
            return this.loadPdf(p, request, flag);
        }
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Claims a request when its path contains ".pdf" anywhere or its query has
        // handle_by_twixl=true. Any exception while parsing is logged and treated as not handled.
        Uri uri = data.uri;
        String str;
        if (uri != null) {
            try {
                str = uri.toString();
                Path p = new Path(str);
                String path = p.getPath();
                if (StringsKt.contains(path, ".pdf", false)) {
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

    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final void destroyLast() {
    }
}
