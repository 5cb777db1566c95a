/*
 * Defers a call: run passes the target of the held connection's parent session to
 * anet.channel.a.c.b.
 */
package unnamed;

class ConnectionRunnable implements Runnable {

    final ConnectionHolder connection;

    ConnectionRunnable(ConnectionHolder connection) {
        this.connection = connection;
    }

    public void run() {
        anet.channel.a.c.b(this.connection.parent.session.target);
    }
}
