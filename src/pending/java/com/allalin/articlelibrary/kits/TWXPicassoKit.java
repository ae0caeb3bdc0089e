package com.allalin.articlelibrary.kits;

import A4.c_2;

import B5.E_2;
import B5.F_2;

import G4.C_2;
import G4.G_2;

import android.content.Context;

import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.pdflibrary.handler.TWXPicassoHandler;

import i5.i;

public final class TWXPicassoKit {
    public static final TWXPicassoKit INSTANCE = new TWXPicassoKit();

    private TWXPicassoKit() {
    }

    /**
     * Sets up the image loader once with a shared HTTP client. Every failure is logged rather than
     * thrown.
     */
    public final void performStartupTasks(Context context) {
        try {
            i.c(context);
            E_2 okHttpClient = TWXHttpKit.INSTANCE.getOkHttpClient(context, false, true);
            c_2 downloader = new c_2(11, new F_2(okHttpClient));
            C_2 builder = new C_2(context);
            // A fresh builder never has a downloader, so this check only matters if the builder is
            // reused.
            if (((c_2) builder.b) != null) {
                throw new IllegalStateException("Downloader already set.");
            }
            builder.b = downloader;
            TWXPicassoHandler instance = TWXPicassoHandler.Companion.getInstance(context);
            i.c(instance);
            builder.c(instance);
            TWXPicassoHandler instance2 = TWXPicassoHandler.Companion.getInstance(context);
            i.c(instance2);
            // The handler gets the same downloader instance as the loader.
            instance2.setDownloader(downloader);
            TWXDebugKit debugKit = TWXDebugKit.INSTANCE;
            debugKit.isDebugMode();
            // Installs the built instance globally. If one is already installed, the
            // IllegalStateException is caught and logged below.
            G_2.g(builder.f());
        } catch (IllegalStateException e) {
            TWXLogger.INSTANCE.error(e);
        } catch (Exception e) {
            TWXLogger.INSTANCE.error(e);
        }
    }
}
