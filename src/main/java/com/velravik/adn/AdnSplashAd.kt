/*
 * Closeable handle for a loaded splash ad, which the warm splash screen closes in onDestroy.
 */
package com.velravik.adn

import java.io.Closeable

interface AdnSplashAd : Closeable
