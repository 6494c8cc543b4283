/*
 * Tree node holding an id, a name and a list of child nodes of the same type, so the data alone
 * sets the nesting depth.
 */
package com.belmevia.model;

import java.util.List;

public class Ns {
	
	private int id;
	private String name;
	/**
	 * Null until setChildren runs; the setter stores the given list by reference.
	 */
	private List<Ns> children;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public List<Ns> getChildren() {
		return children;
	}
	
	public void setChildren(List<Ns> children) {
		this.children = children;
	}
	
}
