/*
 * Comparator that orders trips by their start value; compareValues places null before non-null.
 */
package com.syvilin.tripplanner

private class LoadTripsByStart : Comparator<Trip>
{
	override fun compare(o1: Trip, o2: Trip): Int {
		return compareValues(o1.start, o2.start)
	}
}
