package app.member.register

/**
 * Tag of a registration request. showLoading marks an existence check sent by the submit button
 * (with the loading mask) rather than by a field losing focus; only the former continues the
 * registration.
 */
class RequestTag(val name: String) {
    /**
     * False by default, which means a check sent when a field lost focus.
     */
    var showLoading: Boolean = false
}
