/*
 * Holds start, end and elapsed times for a PShopTextLayer owner.
 */
package unnamed;

public class TimingRecord {
	private final PShopTextLayer owner;
	private long startTime;
	private long endTime;
	private long elapsed;
	
	public TimingRecord(PShopTextLayer theOwner) {
		owner = theOwner;
	}
}
