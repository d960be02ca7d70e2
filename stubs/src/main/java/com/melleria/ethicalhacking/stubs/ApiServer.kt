// Stand-in for the web APIs the app calls (quiz-api.example, tutorials-api.example, material-api.example,
// hacker-news.firebaseio.com), which can't be reached here: a server on 127.0.0.1 that answers
// GET /HOST/PATH with the file HOST/PATH under the folder it is given, 404 where there is none.
// start() also points every https URL of this JVM at it, so the app keeps its own URLs; only the
// start runner and the tests call it.
package com.melleria.ethicalhacking.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

object ApiServer {

    fun start(folder: File): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path)
            if (exchange.requestMethod == "GET" && file.isFile) {
                val body = file.readBytes()
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        server.start()
        System.setProperty(PORT, server.address.port.toString())
        try {
            URL.setURLStreamHandlerFactory { if (it == "https") LocalHandler() else null }
        } catch (alreadySet: Error) {
            // set by an earlier start in this JVM: it reads the port anew each time
        }
        return server
    }

    private const val PORT = "stubs.api.port"

    private class LocalHandler : URLStreamHandler() {
        override fun openConnection(url: URL): URLConnection =
            URL("http://127.0.0.1:${System.getProperty(PORT)}/${url.host}${url.path}").openConnection()
    }
}
