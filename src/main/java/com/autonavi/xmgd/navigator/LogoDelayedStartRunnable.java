/*
 * Runnable that opens the map activity of the Logo held by the connection. LogoServiceConnection
 * posts it with a delay once the engine starts.
 */
package com.autonavi.xmgd.navigator;

class LogoDelayedStartRunnable implements Runnable {

    private LogoServiceConnection connection;

    LogoDelayedStartRunnable(LogoServiceConnection connection) {
        this.connection = connection;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.connection.logo.openMapActivity();
    }
}
