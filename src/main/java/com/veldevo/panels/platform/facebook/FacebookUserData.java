/*
 * A Facebook profile filled field by field through setters, with every field starting as null.
 * isEnable counts the profile as loaded once the id is a non-empty string. The other fields are
 * not checked, so a loaded profile may still have a null name or picture.
 */
package com.veldevo.panels.platform.facebook;

/**
 * Facebookのプロフィール. id が空でなければ読み込み済み(isEnable).
 */
public class FacebookUserData {
	private String id = null;
	private String name = null;
	private String firstName = null;
	private String lastName = null;
	private String link = null;
	private String birthday = null;
	private String gender = null;
	private String location = null;
	private String picture = null;	// 画像URL

	@Override
	public String toString() {
		// Fields that were never set print as null in this summary.
		return "{FacebookUserData id=" + id + ", "
				+ "name=" + name + ", "
				+ "firstName=" + firstName + ", "
				+ "lastName=" + lastName + ", "
				+ "link=" + link + ", "
				+ "birthday=" + birthday + ", "
				+ "gender=" + gender + ", "
				+ "location=" + location + ", "
				+ "picture=" + picture + "}";
	}

	/**
	 * Null and "" both count as not loaded, while "0" or " " count as loaded, since the check
	 * tests only for emptiness.
	 */
	public boolean isEnable() {
		return id != null && !id.isEmpty();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
