/*
 * Runs just after the controller's socket connects: it sends the event map and "rd", then counts
 * toward the two readiness signals that start the welcome.
 */
package fr.ixsator.android_v3.tracking.websocket;

class ConnectTask implements Runnable {

    final WebSocketController controller;

    ConnectTask(WebSocketController c) {
        this.controller = c;
    }

    @Override
    public void run() {
        controller.socket.emit("rv", controller.events);
        controller.socket.emit("rd");

        controller.readyCount++;
        if (controller.readyCount == 2) {
            controller.onWelcome();
        }
    }
}
