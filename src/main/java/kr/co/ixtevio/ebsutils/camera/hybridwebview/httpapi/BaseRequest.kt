package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw

/** Request of an API call whose raw body R is bound into the response T. */
interface BaseRequest<T : BaseResponse<T, R>, R : BaseRaw>
