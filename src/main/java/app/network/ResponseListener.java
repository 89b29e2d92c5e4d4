/*
 * Receives a call's outcome with the caller's tag V; setting the HandledFlag keeps the loading
 * dialog shown.
 */
package app.network;

import com.prirarix.servicebao.network.base.BaseAPIResponse;

public interface ResponseListener<T extends BaseAPIResponse, V> {
  void onError(T t, V v, HandledFlag handledFlag);

  void onFailure(Throwable th, V v, HandledFlag handledFlag);

  void onSuccess(T t, V v, HandledFlag handledFlag);
}
