/*
 * Binds a service ad into an activity's container and returns a closeable handle, or null.
 */
package com.velravik.adn

import android.app.Activity
import android.view.ViewGroup

interface AdnServiceAdAdapter {
    fun bindServiceAdWithContainer(
        activity: Activity,
        container: ViewGroup,
    ): AdnServiceAd?
}
