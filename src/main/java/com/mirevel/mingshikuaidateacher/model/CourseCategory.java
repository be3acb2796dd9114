/*
 * Holds one node of a course category tree: an id, a display name, the parent's id and the list of
 * child categories, all fixed at construction.
 */
package com.mirevel.mingshikuaidateacher.model;

import java.util.ArrayList;

public class CourseCategory {
	private String id;
	private String name;
	private String parentId;
	private ArrayList<CourseCategory> childs;

	public CourseCategory(String id, String name, String parentId,
			ArrayList<CourseCategory> childs) {
		super();
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		this.childs = childs;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<CourseCategory> getChilds() {
		return childs;
	}
}
