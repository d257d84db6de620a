/*
 * Receives a manager's InitInfo when its initialization ends.
 */
package com.cleversolutions.ads

interface InitListener {
    fun onCASInitialized(info: InitInfo)
}
