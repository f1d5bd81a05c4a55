package com.lordator.xshmha.model;

/**
 * A follow-up reminder (table followup). FollowUpDao and RemindAddActivity use the person names,
 * RemindActivity the one-letter accessors; both reach the same fields: b = nameCn (Datatype),
 * c = nameEn (ID), d = birthday (CreateDate), e = age (UpdateDate), f = phone (CreateUser),
 * g = email (Subject), h = address (visit date), i = idNumber (visit time), j = occupation
 * (RemindTime), k = nation (Contents), a = remark (ProjectID), l = education (Status),
 * m = marital (Alarm), n = sortOrder (row id).
 */
public class Resident {
	private String nameCn;
	private String nameEn;
	private String birthday;
	private String age;
	private String phone;
	private String email;
	private String address;
	private String idNumber;
	private String occupation;
	private String nation;
	private String remark;
	private String education;
	private String marital;
	private int sortOrder;

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String a() {
		return remark;
	}

	public void a(String value) {
		this.remark = value;
	}

	public void b(String value) {
		this.nameCn = value;
	}

	public String c() {
		return nameEn;
	}

	public void c(String value) {
		this.nameEn = value;
	}

	public String d() {
		return birthday;
	}

	public void d(String value) {
		this.birthday = value;
	}

	public String e() {
		return age;
	}

	public void e(String value) {
		this.age = value;
	}

	public String f() {
		return phone;
	}

	public void f(String value) {
		this.phone = value;
	}

	public String g() {
		return email;
	}

	public void g(String value) {
		this.email = value;
	}

	public String h() {
		return address;
	}

	public void h(String value) {
		this.address = value;
	}

	public String i() {
		return idNumber;
	}

	public void i(String value) {
		this.idNumber = value;
	}

	public String j() {
		return occupation;
	}

	public void j(String value) {
		this.occupation = value;
	}

	public String k() {
		return nation;
	}

	public void k(String value) {
		this.nation = value;
	}

	public String l() {
		return education;
	}

	public void l(String value) {
		this.education = value;
	}

	public String m() {
		return marital;
	}

	public void m(String value) {
		this.marital = value;
	}

	public int n() {
		return sortOrder;
	}
}
