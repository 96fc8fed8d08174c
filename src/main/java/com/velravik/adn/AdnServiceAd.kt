/*
 * Closeable handle for a service ad that has been bound into a container.
 */
package com.velravik.adn

import java.io.Closeable

interface AdnServiceAd : Closeable
