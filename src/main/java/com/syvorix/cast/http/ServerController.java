/*
 * Declares a start/stop contract for servers, and a factory that builds one of two implementations
 * on a given port, chosen by a flag fixed at construction.
 */
package com.syvorix.cast.http;

interface ServerController {
    void start();
    void stop();

    interface ServerFactory {
        ServerController createServer();
        int getPort();

        final class DefaultServerFactory implements ServerFactory {

            private final int port;
            private final boolean embedded;

            /**
             * The one-argument constructor defaults to the embedded server.
             */
            public DefaultServerFactory(int port) {
                this(port, true);
            }
            public DefaultServerFactory(int port, boolean embedded) {
                this.port = port;
                this.embedded = embedded;
            }

            // The flag picks which of the two server implementations is built
            @Override
            public ServerController createServer() {
                if (embedded) {
                    return new EmbeddedServer(port);
                }
                return new StaticFileServer(port);
            }

            @Override
            public int getPort() {
                // Reports the same port that is handed to every server this factory creates.
                return port;
            }
        }
    }
}
