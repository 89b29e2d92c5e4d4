package a.a.a.w.base;

/**
 * <p>Implemented by every request body that {@code RequestBuilder#addParams} can turn into request parameters.</p>
 */
public interface ApiRequest {
}
