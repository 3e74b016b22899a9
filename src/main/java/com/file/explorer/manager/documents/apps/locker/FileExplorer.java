/*
 * Application class that runs once per process. It records itself as a static singleton, relaxes
 * the StrictMode VM policy and initialises the mobile ads SDK. It then starts loading one
 * interstitial ad and configures the shared image loader. Screens reach it through getInstance,
 * call isLoaded to decide whether to wait for an ad, and call requestNewInterstitial to show it.
 * Both methods check Share.isNeedToAdShow first, so when that returns false no ad is shown and
 * isLoaded answers true.
 */
package com.file.explorer.manager.documents.apps.locker;

import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FileExplorer extends MultiDexApplication {

    public com.facebook.ads.InterstitialAd mInterstitialAdfb;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;
    private static FileExplorer singleton;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance returns this object to any code run later
        // in the process; until onCreate reaches here, getInstance returns null.
        singleton = this;
        // An empty builder yields a VM policy with no checks or penalties, replacing whatever VM
        // policy was in force for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The SDK is initialised with the app id before LoadAds builds and starts loading the
        // first interstitial.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        LoadAds();

        // Disk-cached images are limited to 480 by 800 pixels, and the cache holds at most 100
        // files and 100 * 1024 * 1024 = 104,857,600 bytes. If building the configuration or init
        // throws, the trace is printed and ImageLoader stays uninitialised.
        try {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPriority(4)
                    .diskCacheExtraOptions(480, 800, null)
                    .diskCacheSize(100 * 1024 * 1024)
                    .diskCacheFileCount(100).build();

            ImageLoader.getInstance().init(config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates a fresh interstitial for the configured ad unit and starts loading it. Calling this
     * again discards the previous ad object, whether loaded or not, and overwrites both public
     * fields. Devices registered as test devices in the request receive test ads rather than live
     * ones.
     */
    public void LoadAds() {
        try {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_ad_id));
            ins_adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("65B47E2163E70272C15EE7C33EAA192B")
                    .addTestDevice("95B94B007F385721093A7BE695E48883")
                    .addTestDevice("D99476A772239424F82455E57F0BF40D")
                    .addTestDevice("4C2AA336CD5A9D7D6E9AD8791FDB0D02")
                    .addTestDevice("557715FD6DCC0A657495268D670050E3")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("638BB1D84204A26C0B66DC41E2840ED5")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                    .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("BFBCE6D6AFA583640EC661D6EEC95E11")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("1C8B454D6FA4F9ADEBCDBC0D6C162B86")
                    .addTestDevice("35A8984B401AD9217BA8D9EC5D095A06")
                    .addTestDevice("C06FD03A4E58A7B183A66447BB68281A")
                    .addTestDevice("A8607A373B37F072E29816D05C89DB38")
                    .addTestDevice("2A838CD4F312D35690058DA22D94C95E")
                    .addTestDevice("DD4315BF5EF9E5C10A6E91FB7CE843DC")
                    .addTestDevice("EBB9D803DFAE876F9AE4BCF6674B6792")
                    .addTestDevice("81D51326013855DFB407768492534DF5")
                    .addTestDevice("638BB1D84204A26C0B66DC41E2840ED5")
                    .addTestDevice("2C8962D317BCF6DA435127D7577A6A79")
                    .addTestDevice("F5042E8D4D7BDEDD4BA7C92C38C45603")
                    .addTestDevice("21F0F0BE366659A26DD7825720ADDFC2")
                    .addTestDevice("55D962DE8D3B24CD6018AB0DE230F7A6")
                    .addTestDevice("358595BBB48D52E22049363A304A2687")
                    .addTestDevice("D5B272E5EEBFFE74AB30FF7E0F5A981A")
                    .addTestDevice("2DDD052A48345F3FEB667453410DD9BA")
                    .addTestDevice("86CD8A126BB7D4958A63C7AFE7FCC1C6")
                    .build();
            // loadAd returns at once and the ad arrives asynchronously, so the ad's isLoaded may
            // still be false right after this call and requestNewInterstitial then shows nothing.
            mInterstitialAd.loadAd(ins_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only when Share.isNeedToAdShow allows it and the ad has finished
     * loading, and returns true only in that case. False means nothing was shown: ads are switched
     * off, the ad is still loading, or show threw.
     */
    public boolean requestNewInterstitial() {
        boolean displayed = false;
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    displayed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayed;
    }

    // Reports true when ads are not needed, so callers can proceed without waiting
    public boolean isLoaded() {
        // Starts as true, so both the ads-off path and an exception thrown inside the try return
        // true; only an ad that is needed but not yet loaded yields false.
        boolean displayed = true;
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                Log.e("isLoaded: ", "isLoaded ==> " + mInterstitialAd.isLoaded());
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    return displayed;
                }
                displayed = false;

            } catch (Exception e) {
                e.printStackTrace();
             }
         }
        return displayed;
    }

    /**
     * Returns the instance stored by onCreate, or null if called before the application object has
     * been created.
     */
    public static FileExplorer getInstance() {
        return singleton;
    }

}
