package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google+'s PersonBuffer: a copy of the people loaded, released on close.
 */
public class PersonBuffer implements Iterable<Person> {
	private List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = new ArrayList<Person>(people);
	}

	@Override
	public Iterator<Person> iterator() {
		return people.iterator();
	}

	public void close() {
		people = Collections.emptyList();
	}
}
