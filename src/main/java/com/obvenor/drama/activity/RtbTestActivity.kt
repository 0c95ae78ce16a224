/*
 * Plays a sample video in a VideoView and, once FeatureConfig reports saved consent, runs an ad
 * break through the IMA SDK from an inline VAST response. onCreate wires the views, initializes
 * the SDK factory with cached settings and builds the volume helper. It then calls initializeAds,
 * either directly or from the consent callback, and that method creates the display container,
 * then the ads loader, then sends the request. The loader's listeners install an AdsManager whose
 * events pause the content for ads and resume it afterwards. The content position is carried
 * across the pause in resumePosition, and loader errors fall back to playing the content without
 * ads.
 */
package com.obvenor.drama.activity

import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader

import com.obvenor.drama.R

import java.util.Arrays

import qf.ObNO.Ghakucs

import consent.FeatureConfig
import player.VideoVolumeHelper

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

/**
 * Owns every SDK object it creates and releases the manager and loader in onDestroy. Most fields
 * are nullable because they are filled in onCreate or later, and the methods below reach them with
 * !! in the order that lifecycle sets them.
 */
class RtbTestActivity : AppCompatActivity() {

    /**
     * Non-null only after initializeAds has run, so it also serves as the guard that keeps ads
     * from being set up twice.
     */
    private var adDisplayContainer: AdDisplayContainer? = null
    private var adsLoader: AdsLoader? = null
    /**
     * Filled lazily by getImaSdkSettings so that SDK initialization and the ads loader share one
     * settings object.
     */
    private var imaSdkSettings: ImaSdkSettings? = null
    /**
     * Set by the ads-loaded listener and cleared again after ALL_ADS_COMPLETED or in onDestroy.
     */
    private var adsManager: AdsManager? = null
    private var contentVideoView: VideoView? = null
    private var mediaController: MediaController? = null
    private var adUiContainer: ViewGroup? = null
    private var consentInformation: FeatureConfig? = null
    private var statusText: TextView? = null
    private var sdkFactory: ImaSdkFactory? = null
    /**
     * Handed to the display container as the content player and told when the content finishes.
     */
    private var contentPlayerManager: VideoVolumeHelper? = null
    /**
     * Content playhead in milliseconds, saved by pauseContentForAds. A value of 0 means start from
     * the beginning, since resumeContent only seeks when it is above 0.
     */
    private var resumePosition = 0

    private val TAG = "IMABasicSample"

    // The content URL to play.
    private val contentUrl: String =
        "https://storage.googleapis.com/gvabox/media/samples/stock.mp4"

    private val secondaryValue: String = Ghakucs.WRZACc

    // Inline VAST response handed to the ad request.
    private val vastResponse = """<VAST version="4.0">
<Ad id="1">
<Wrapper>
<AdSystem>PubMatic</AdSystem>
<VASTAdTagURI><![CDATA[http://enduser.adsrvr.org/enduser/vast/?t=1&iid=d5d15a5d-1d74-434a-a4ed-0d1931d9cc34&crid=duo372q6&wp=0.463186&aid=1&wpc=USD&sfe=1a46e7d5&puid=&bdc=14&tdid=&pid=hbkgbm7&ag=at4oq5p&adv=ibdtz6d&sig=1wY-sjbb47oIpLOYprFADZWGtHg2xsWh3LD2r-0tB28U.&bp=3&cf=8460068&fq=0&td_s=com.example.viewer&rcats=&mste=&mfld=2&mssi=&mfsi=&uhow=31&agsa=&rgz=16686&svbttd=1&dt=Mobile&osf=iOS&os=iOS140&br=Safari&rlangs=en&mlang=&svpid=PUBLISHER_ID&did=&rcxt=InApp&lat=40.669998&lon=-78.250000&tmpc=2.660000000000025&daid=ea6d5b21-9f08-4aeb-8401-3799ea450e47&vp=0&osi=&osv=&bffi=41&mk=Apple&mdl=iPhone&testid=iavc1%20&vpb=InterstitialSliderFloating&dc=14&vcc=CA8QHhgeMgYIAggFCAg6BAgBCAJAAUgBUAOIAQKgAcACqAHgA8gBAdABA-gBCvgBAYACA4oCDAgCCAMIBQgGCAcICJoCAKACAqgCAMACAdgCAOACAPUCAAAAAA..&sv=pubmatic&pidi=3002&advi=166123&cmpi=4468461&agi=19605832&cridi=38854484&svi=12&tid=1&cmp=hv8mjaj&imf=5&vrtd=14,15&rurl=com.example.viewer&tsig=Hsnnb5NZDlnjOzTuGLnqCimHe0TZIt5uGRy0yN1FHdg.&c=1~KLUv_SNa1XJF8o0EAANHGd6X5312PV8QV8i637fDFX65_6vyH5KZWO8r8j8PA5gaWn6hKy4Hq6O1Ljbg77GlMTJ-c2hKWgJBf8jvPFCBF-SSxAKJRlc4BNsrMIqf9s4nY3iekTTwO7nC5jm5YuO5Lqf2G8rHDfxRrOEI6NQ8jtvdU0-nHcMvUpxycVH_rIezygQBz-79vHOn0Go90QE.&dur=1~KLUv_WMFoCgkngFNBQDjxxgRXGCFL_VdpdrnfCeMHcVwe00h7n6GUe7arfYsOQAxNkMKeU84DwYx2lEqKt8lFvkghPeEA0OJ5lJ-LmnX6YV7dhlSiinUF3s4f5W7981qgVGBhieBAYix7Rq1ofJTpqmw0AIX_MrZJuDf1Hrdvt0SMwl3kFUGA7L-1JyW-6E7YWMmDXQoHBNVjxcDmtXwSHXGOj2eTup3nOnZkTq7zaYH6uMPVYYL&durs=y8pmJ0&crrelr=&adpt=pubo&fpa=154&pcm=3&vc=2&said=DFFD1962-118C-48D3-B8E3-A9C17BFA3531V&ict=WiFi&auct=1&us_privacy=1YNN&mc=9e1b4bd2-1702-47ff-86ff-e98fbb49320e&ev=8JSk51IJZzrRfrBSJgVeaDhmk4J-C-vWjrqv5-43JTI.&abr=68247009-0c9f-450c-9f41-b0ee17cd1f96&tail=1]]></VASTAdTagURI>
<Error><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&er=[ERRORCODE]&pfi=4&it=2&vadFmt=8&sURL=com.example.viewer]]></Error>
<Error><![CDATA[https://image8.pubmatic.com/AdServer/ImgSync?&fp=1&mpc=10&p=PUBLISHER_ID&gdpr=0&gdpr_consent=&pmc=-1&gpp=&gpp_sid=&gpmc=-1&pu=https%3A%2F%2Fimage4.pubmatic.com%2FAdServer%2FSPug%3Fpmc%3D-1%26gpmc%3D-1%26partnerID%3DPUBLISHER_ID%26partnerUID%3D%28null%29]]></Error>
<Impression><![CDATA[https://st.pubmatic.com/AdServer/AdDisplayTrackerServlet?operId=1&pubId=PUBLISHER_ID&siteId=SITE_ID&adId=6855239&imprId=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&cksum=E91051A2C5132E08&adType=13&adServerId=243&kefact=0.463186&kaxefact=0.463186&kadNetFrequecy=0&kadwidth=0&kadheight=0&kadsizeid=97&kltstamp=1745840086&indirectAdId=0&adServerOptimizerId=2&ranreq=0.1&kpbmtpfact=0.463186&dcId=4&tldId=0&passback=0&svr=BIDSG4001&adsver=_1429821247&adsabzcid=0&cls=BID&i0=0x100111112111110&i1=0x31005100&ekefact=1mcPaA_cAQDm69UqtBKF6-2wT65s4yBCtnCIl6AJv21wxpAT&ekaxefact=1mcPaB_cAQDwIhFAT5x0Ttq-zIfWe2q8blUXhTu7wHjIwygD&ekpbmtpfact=1mcPaC3cAQCz7o_sC9yt5jjhdzmVM2J0U00egwzz1FD-P4I6&enpp=1mcPaDvcAQDhuosZKKb_iXnRKYaV0wL-KPKsU4WmXanS8zYx&pmr_m=1mcPaEjcAQDOqLP9FHemuvg0TUXdZL6NRYFbHHiFj-E2dpGD&mdsp=1mcPaGLcAQBdLB1BKf67TtPv0Axa28ero7-eZgoyYRW6igJT&pfi=4&domId=8383816136177420481&dc=sg4&cpid=D985C198-9B68-4422-9DA8-247E92C26211&pubBuyId=41384&crID=duo372q6&lpu=advertiser.example&ucrid=13098852095267961772&wAdType=13&campaignId=22918&creativeId=0&pctr=0.000000&wDSPByrId=3002&wDspId=377&wbId=7&wrId=0&wAdvID=1191392&wDspCampId=hv8mjaj&isRTB=1&rtbId=DFFD1962-118C-48D3-B8E3-A9C17BFA3531V&ver=29&dateHr=2025042811&usrgen=0&usryob=0&layeringebl=1&gctry=us&greg=pa&uid=1&mid=1&vph=480&wccookied=0&qpsladszid=97&oid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&mobflag=1&ismobileapp=1&modelid=97&osid=5&udidtype=1&cntryId=232&sec=1&pAuSt=0&wops=0&sURL=com.example.viewer&BrID=3&oiabdvt=4&te=1&tpb=0]]></Impression>
<Impression><![CDATA[https://image8.pubmatic.com/AdServer/ImgSync?&fp=1&mpc=10&p=PUBLISHER_ID&gdpr=0&gdpr_consent=&pmc=-1&gpp=&gpp_sid=&gpmc=-1&pu=https%3A%2F%2Fimage4.pubmatic.com%2FAdServer%2FSPug%3Fpmc%3D-1%26gpmc%3D-1%26partnerID%3DPUBLISHER_ID%26partnerUID%3D%28null%29]]></Impression>
<Creatives>
<Creative>
<Linear>
<TrackingEvents>
<Tracking event="creativeView"><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=1]]></Tracking>
<Tracking event="start"><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=2&pfi=4&vps=2&it=2&vadFmt=8&sURL=com.example.viewer]]></Tracking>
<Tracking event="midpoint"><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=3&pfi=4&vps=2&sURL=com.example.viewer]]></Tracking>
<Tracking event="firstQuartile"><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=4&pfi=4&vps=2&sURL=com.example.viewer]]></Tracking>
<Tracking event="thirdQuartile"><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=5&pfi=4&vps=2&sURL=com.example.viewer]]></Tracking>
<Tracking event="complete"><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=6&pfi=4&vps=2&sURL=com.example.viewer]]></Tracking>
</TrackingEvents>
<VideoClicks>
<ClickTracking><![CDATA[https://st.pubmatic.com/track?operId=7&p=PUBLISHER_ID&s=SITE_ID&a=6855239&wa=243&adType=13&ts=1745840086&wc=22918&crId=duo372q6&ucrid=13098852095267961772&impid=DEF5CA92-15B1-4286-BEA4-48D213C64EE9&advertiser_id=1191392&ecpm=0.463186&mkid=2&pbyId=41384&plmt=5&abzcid=0&gcoid=232&ch=3&e=99]]></ClickTracking>
</VideoClicks>
</Linear>
</Creative>
</Creatives>
<Extensions>
<Extension>
<Meta><![CDATA[name=pm-forcepixel;ver=1.0]]></Meta>
<Pixel loc="0">
<Code type="1"><![CDATA[https://ads.pubmatic.com/AdServer/js/showad.js#PIX&ptask=DSP&SPug=1&fp=1&mpc=10&u=D985C198-9B68-4422-9DA8-247E92C26211&p=PUBLISHER_ID&s=SITE_ID&d=4&cp=0&sc=1&rs=0&os=2&gdpr=0&gdpr_consent=&gpp=&gpp_sid=]]></Code>
</Pixel>
</Extension>
</Extensions>
</Wrapper>
</Ad>
</VAST>
"""

    /**
     * Sends the ad request first, then logs the IAB TCF values that a consent tool stores in the
     * default shared preferences. It runs only from initializeAds after initAdsLoader, because
     * requestAds dereferences adsLoader with !!.
     */
    private fun logConsentStatus() {
        requestAds()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // A missing key yields the default empty string, which lands in the "is empty" branch just
        // as a stored empty value does.
        val consentString = prefs.getString("IABTCF_PurposeConsents", "")


        if (!consentString.isNullOrEmpty()) {
            Log.i(TAG, "IABTCF_PurposeConsents: ${consentString}")
        } else {
            Log.i(TAG,"IABTCF_PurposeConsents is empty")
        }

        // Absent keys log as null for the TC string and as -1 for gdprApplies, since those are the
        // defaults passed here.
        val tcString = prefs.getString("IABTCF_TCString", null)

        val gdprApplies = prefs.getInt("IABTCF_gdprApplies", -1)

        Log.i(TAG,"IABTCF_TCString: ${tcString}")
        Log.i(TAG,"IABTCF_gdprApplies: ${gdprApplies}")
    }

    /**
     * Hides the top panel in landscape and shows it in any other orientation. It is called at the
     * end of onCreate and again on each configuration change delivered to this activity.
     */
    private fun updateViewVisibility() {
        if (resources
                .configuration
                .orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            findViewById<View>(R.id.
            top_panel).visibility = View.GONE
        } else {
            findViewById<View>(R.id.
            top_panel).visibility = View.VISIBLE
        }
    }

    /**
     * Called on CONTENT_PAUSE_REQUESTED. The position must be read before stopPlayback, which
     * releases the player. For example, pausing at 12,000 ms stores 12000, which resumeContent
     * later seeks back to.
     */
    private fun pauseContentForAds() {
        Log.i(TAG, "pauseContentForAds")
        // A real player application should store the current content playhead position
        // and the player object being used so that it can be retrieved after the ad
        // break finishes playing.
        resumePosition = contentVideoView!!.currentPosition

        // Pause your player's content.
        contentVideoView!!.stopPlayback()
        // The controller is detached for the ad break, and resumeContent attaches it again.
        contentVideoView!!.setMediaController(null)
    }

    /**
     * Builds the loader on the display container, so adDisplayContainer must already be set or the
     * !! throws. Loader-level errors fall back to content, while a successful load installs the
     * AdsManager and its listeners.
     */
    private fun initAdsLoader() {
        adsLoader = sdkFactory?.createAdsLoader(this, getImaSdkSettings(), adDisplayContainer!!)
        // Any error the loader reports prints the stack trace, logs it and plays the content
        // without ads.
        adsLoader!!.addAdErrorListener {
            it.error.printStackTrace()
            Log.i(TAG, "Ad Error: " + it.error)
            Log.i(TAG, "Ad Error: " + it.error.message)
            resumeContent()
        }

        adsLoader!!.addAdsLoadedListener { adsManagerLoadedEvent ->

            adsManager = adsManagerLoadedEvent.adsManager
            // Errors raised while the break plays are handled by discarding the current ad break,
            // not by calling resumeContent directly.
            adsManager!!.addAdErrorListener { adErrorEvent ->
                // Handle the error logging.
                Log.e(TAG, "Ad Error: ${adErrorEvent.error.message}")
                // Discard the current ad break.
                Log.i(TAG, "Discarding the current ad break with universal ad Ids: " + Arrays.toString(adsManager!!.currentAd.universalAdIds))
                adsManager!!.discardAdBreak()
            }

            adsManager!!.addAdEventListener { adEvent ->

                if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) {
                    Log.i(TAG, "Event: " + adEvent.type)
                }

                // LOADED starts the ads, and the pause and resume requests drive the content
                // player. After ALL_ADS_COMPLETED the manager is destroyed and nulled, so
                // onDestroy does not destroy it a second time. Other event types are only logged.
                when (adEvent.type) {
                    AdEvent.AdEventType.LOADED -> {
                        adsManager!!.start()
                    }
                    AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                        pauseContentForAds()
                    }
                    AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                        adsManager!!.destroy()
                        adsManager = null
                    }
                    AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                        resumeContent()
                    }
                    else -> {
                    }
                }
            }

            // Default rendering settings are used. init is what lets the manager load its ads and
            // raise LOADED, which in turn calls start.
            val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()

            adsManager!!.init(adsRenderingSettings)
        }
    }

    /**
     * Re-applies the panel visibility for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewVisibility()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_player)

        // Pads the root view by the system bar insets, so content sits inside them. The listener
        // returns the insets unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.root)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Get the video UI elements that are supplied to the SDK so that there is no overlap
        // with your application's own UI elements.
        adUiContainer = findViewById(R.id.player_container)
        statusText = findViewById(R.id.status_text_view)
        // Factory class for creating SDK objects.
        sdkFactory = ImaSdkFactory.getInstance()
        // Initializes the SDK with the same cached settings object that initAdsLoader later passes
        // to createAdsLoader.
        sdkFactory!!.initialize(this, getImaSdkSettings())
        mediaController = MediaController(this)
        contentVideoView = findViewById(R.id.content_video_view)
        // The controller anchors to the content view, and pauseContentForAds and resumeContent
        // detach and reattach it around ad breaks.
        mediaController!!.setAnchorView(contentVideoView)
        contentVideoView!!.setMediaController(mediaController)

        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The volume helper wraps the content view and the audio manager, and initializeAds later
        // passes it to the display container as the content player.
        contentPlayerManager = VideoVolumeHelper(
            contentVideoView,
            audioManager
        )

        consentInformation = FeatureConfig.getInstance()

        // Ads start here when consent was saved in an earlier session. Otherwise the update
        // callback below starts ads once consent is saved, or plays the content without ads.
        if(consentInformation!!.hasSavedConsent()){
            Log.d(TAG,"此示例尝试使用上一次会话中获得的同意来加载广告。")
            initializeAds()
        }

        // The callback runs whether or not the update succeeded. With saved consent it calls
        // initializeAds, whose guard turns a second call into a no-op if onCreate already started
        // ads. Without consent it plays the content and sends no ad request.
        consentInformation?.requestConsentInfoUpdate(this) { formError ->
            if (formError != null) {
                Log.e(TAG, "showPrivacyOptionsForm=" + formError.message)
            }
            if (consentInformation!!.hasSavedConsent()) {
                initializeAds()
            } else {
                resumeContent()
            }
        }
        // Applies the panel visibility for the starting orientation.
        updateViewVisibility()
    }

    /**
     * The ?. calls skip whichever objects were never created, for example when consent was never
     * saved and initializeAds never ran.
     */
    override fun onDestroy() {
        adsManager?.destroy()
        adsManager = null
        adsLoader?.release()
        super.onDestroy()
    }

    /**
     * Initializes ads request and display container.
     */
    private fun initializeAds() {
        if (adDisplayContainer != null) {
            // Ads has already been initialized.
            return
        }
        // Specify the ad container view. This is where IMA SDK will draw ad UI elements
        // and clicks.
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adUiContainer!!, contentPlayerManager!!)
        // Order matters here: the loader must exist before logConsentStatus, which sends the
        // request through it.
        initAdsLoader()
        logConsentStatus()
    }

    /**
     * Reloads the content URL from scratch because pauseContentForAds stopped playback. Playback
     * begins in the prepared listener, not here. It is also the path taken for loader errors and
     * for missing consent.
     */
    private fun resumeContent() {

        Log.i(TAG, "resumeContent")
        contentVideoView!!.setVideoPath(contentUrl)
        contentVideoView!!.setMediaController(mediaController)

        // Seeks only for a positive saved position. After an ad break at 12000 ms, playback
        // resumes there, while the first play with 0 starts at the beginning.
        contentVideoView!!.setOnPreparedListener { mediaPlayer ->
            if (resumePosition > 0) {
                mediaPlayer.seekTo(resumePosition)
            }
            mediaPlayer.start()
        }

        // Passes the end of the content on to the volume helper.
        contentVideoView!!.setOnCompletionListener {
            contentPlayerManager!!.onContentCompleted()
        }
    }

    /**
     * Uses setAdsResponse with the inline VAST string instead of an ad tag URL, so the SDK works
     * from this response. It needs sdkFactory and adsLoader to be set already, or the !! throws.
     */
    private fun requestAds() {
        // Create an ad request carrying the inline VAST response.
        val request = sdkFactory!!
            .createAdsRequest()
        request.setAdsResponse(vastResponse)
        Log.i(TAG, "requestAds" )
        // Request the ad. Once it is loaded, the ads-loaded listener is called.
        adsLoader!!.requestAds(request)
    }

    /**
     * Creates the settings on the first call and returns that same instance on every later call.
     */
    private fun getImaSdkSettings(): ImaSdkSettings {
        if (imaSdkSettings == null) {
            imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        }
        return imaSdkSettings!!
    }
}
