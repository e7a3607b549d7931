/*
 * Shares an error LiveData among view models; initViewModel must create it before use.
 */
package com.belroVo.network.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
  lateinit var mErrorLD: MutableLiveData<String?>

  open fun initViewModel() {
    mErrorLD = MutableLiveData()
  }
}
