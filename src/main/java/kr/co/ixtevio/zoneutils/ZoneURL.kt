package kr.co.ixtevio.zoneutils

import java.net.URL

class ZoneURL(sURL: String) {

    var _url: URL? = null
    var _protocol: String = ""

    // Any scheme is swapped for http:// so java.net.URL can parse it; the original scheme is kept in _protocol.
    init {
        val urls = sURL.split("://")
        // split always returns at least one element. Without "://", _protocol is the whole string
        // and URL() may throw MalformedURLException.
        if (urls.size >= 1)
        {
            _protocol = urls[0]
            val url = sURL.replace("${_protocol}://", "http://")
            _url = URL(url)
        }
    }

    val protocol: String
        get() = _protocol

    val url: URL?
        get() = _url

}
