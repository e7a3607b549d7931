package com.belroVo.network.viewmodels

import androidx.lifecycle.MutableLiveData
import com.belroVo.network.models.BelrovoModel
import com.belroVo.network.requests.LoginRequest
import com.belroVo.network.responses.LoginResponse
import retrofit2.Response

class LoginViewModel : BaseViewModel() {
  val mResponseLogin: MutableLiveData<Response<LoginResponse>> = MutableLiveData()

  /**
   * This is set only by login(). Reading it before the first login() call throws.
   */
  lateinit var mRequestLogin: LoginRequest

  /**
   * This runs before any call can pass mErrorLD to BelrovoModel. Without it, login() would throw
   * because mErrorLD is still uninitialized.
   */
  init {
    initViewModel()
  }

  fun login(request: LoginRequest) {
    mRequestLogin = request
    BelrovoModel.getInstance().login(request, mResponseLogin, mErrorLD)
  }

  fun onStart() {}

  fun onStop() {}
}
