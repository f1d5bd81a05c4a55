/*
 * Advances the main screen's banner ViewPager by one page and wraps to the first page after the
 * last, using the activity's shared currentPage counter.
 */
package com.lordator.casehistory;

class BannerAutoScrollTask implements Runnable {
	final MainActivity.BannerScheduleTask scheduler;

	BannerAutoScrollTask(MainActivity.BannerScheduleTask bannerscheduletask) {
		super();
		scheduler = bannerscheduletask;
	}

	@Override
	public void run() {
		// The size check prevents a modulo by zero; with 3 images, page 2 becomes (1+2)%3 = 0.
		if (scheduler.activity.bannerImages.size() > 0) {
			scheduler.activity.currentPage = (1 + scheduler.activity.currentPage)
					% scheduler.activity.bannerImages.size();
			if (scheduler.activity.viewPager != null) {
				scheduler.activity.viewPager
						.setCurrentItem(scheduler.activity.currentPage);
			}
		}
	}
}
