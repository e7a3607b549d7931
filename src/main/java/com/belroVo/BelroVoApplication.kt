/*
 * Gives AppUtils the application context once per process, before any activity is created.
 */
package com.belroVo

import android.app.Application
import com.belroVo.util.AppUtils

class BelroVoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtils.initAppUtils(this)
    }
}
