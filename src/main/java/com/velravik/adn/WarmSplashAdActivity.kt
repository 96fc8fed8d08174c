/*
 * Full-screen activity that hosts a warm-start splash ad. The adapter arrives as a Serializable
 * Intent extra set by startActivity, and onCreate builds the immersive window and finds the
 * container. The first onResume asks the adapter to load the ad. When the adapter reports finish,
 * the activity closes at once if resumed, and otherwise the next onResume closes it. onDestroy
 * closes the ad handle the adapter returned.
 */
package com.velravik.adn

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import com.velravik.sdk.utils.LogUtil
import com.velravik.video.R
import com.velravik.video.base.context.BaseActivity
import java.util.concurrent.atomic.AtomicBoolean

class WarmSplashAdActivity : BaseActivity() {

    /**
     * Records a finish that arrived while the activity was not resumed, so that onResume can close
     * it later.
     */
    private val splashAdFinished = AtomicBoolean(false)

    private var adapter: AdnSplashAdapter? = null
    private var container: ViewGroup? = null
    private var splashAd: AdnSplashAd? = null
    /**
     * Makes loadAd run only on the first onResume, not again after each return from pause.
     */
    private var isLoadFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        val attr = window.attributes
        // Cutout mode exists only from API 28, so older devices keep their default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = attr

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warm_splash_ad)

        container = findViewById(R.id.ad_container_view)

        // A missing or wrongly typed extra leaves adapter null, which makes loadAd finish the
        // activity.
        intent.getSerializableExtra(EXTRA_ADAPTER).also {
            if (it is AdnSplashAdapter) adapter = it
        }
    }

    override fun onResume() {
        super.onResume()

        if (!isLoadFlag) {
            loadAd()
            isLoadFlag = true
        }

        // Closes the activity if a finish was reported while it was not RESUMED, for example while
        // it was stopped.
        if (splashAdFinished.get()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // A close failure is logged so it does not interrupt destruction.
            splashAd?.close()
        } catch (t: Exception) {
            LogUtil.i(TAG, "onDestroy close adapter error $t")
        }
    }

    private fun loadAd() {
        val adapter = adapter
        // Without a container nothing loads and the activity stays open; without an adapter it
        // finishes at once.
        val container = container ?: return
        if (adapter == null) {
            finish()
            return
        }

        val config = AdnSplashConfig(false)

        // The returned handle may be null; onDestroy closes it with a null-checked call.
        this.splashAd = adapter.loadSplashAdWithContainer(
            this,
            container,
            config,
            object : AdnSplashAdapterCallback {
                override fun onSplashAdFinish() {
                    LogUtil.i(TAG, "loadAd adapter ad finish")
                    val currentState = lifecycle.currentState
                    LogUtil.i(TAG, "loadAd -> ad finish, state: $currentState")
                    if (currentState == Lifecycle.State.RESUMED) {
                        finish()
                    } else {
                        splashAdFinished.set(true)
                    }
                }
            },
        )
    }

    companion object {
        private const val TAG = "AdNetwork/WarmSplash"

        private const val EXTRA_ADAPTER = "Extra.AdnSplashAdapter"

        fun startActivity(context: Context, adapter: AdnSplashAdapter) {
            val intent = Intent(context, WarmSplashAdActivity::class.java)
            intent.putExtra(EXTRA_ADAPTER, adapter)
            context.startActivity(intent)
        }
    }
}
