/*
 * Runnable that calls startGps on the activity of the GpsStartClickListener that created it.
 */
package cn.caltevel.map;

class StartGpsRunnable implements Runnable {

	final GpsStartClickListener owner;

	StartGpsRunnable(GpsStartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.startGps();
	}
}
