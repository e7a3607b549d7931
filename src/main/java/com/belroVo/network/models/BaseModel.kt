/*
 * Gives each model subclass three API clients, all built on the same BelrovoApi interface with
 * Gson conversion and RxJava2 call adapters. All three are created when the subclass instance is
 * built, so every model object constructs three Retrofit instances.
 */
package com.belroVo.network.models

import com.belroVo.network.BelrovoApi
import com.belroVo.util.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit client per server: the projects module (api/v1/...), the portal (Api/, api/,
 * product/ paths) and the listing server (v1/listing/...).
 */
abstract class BaseModel {
    protected val mGigLancerApi: BelrovoApi = create(Constants.BASE_URL_PROJECTS_MODULE)
    protected val mBelroVoApi: BelrovoApi = create(Constants.BASE_URL)
    protected val mGigStarApi: BelrovoApi = create(Constants.BASE_URL_GIG_STAR)

    /**
     * Retrofit rejects a base URL whose path does not end with "/", so each Constants URL must end
     * with a slash.
     */
    private fun create(baseUrl: String): BelrovoApi = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(BelrovoApi::class.java)
}
