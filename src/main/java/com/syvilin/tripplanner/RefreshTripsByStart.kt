/*
 * Comparator that orders trips by start value through compareValues, which puts null first.
 */
package com.syvilin.tripplanner

private class RefreshTripsByStart : Comparator<Trip>
{
	override fun compare(o1: Trip, o2: Trip): Int {
		return compareValues(o1.start, o2.start)
	}
}
