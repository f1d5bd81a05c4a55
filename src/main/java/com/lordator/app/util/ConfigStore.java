/*
 * Holds a set of process-wide strings (password, server URL, device id, and hospital, department,
 * doctor, patient and visit codes, plus an account name) in static fields with plain get/set
 * pairs, so any code can read what other code last stored. Nothing is initialised here: every
 * getter returns null until its setter has run. Each setter replaces the previous value with no
 * checks, so null or empty input is stored as is.
 */
package com.lordator.app.util;

public class ConfigStore {
    /**
     * Static, so every value lasts for the life of the process and is shared by all callers; no
     * instance is needed to read or write them.
     */
    private static String password;  
    private static String serverUrl;
    private static String deviceId;
    private static String hospitalCode;
    private static String deptCode;
    private static String doctorId;
    private static String patientId;
    private static String visitId;
    private static String accountName;
    
    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountName(String accountName) {
        ConfigStore.accountName = accountName;
    }

    public static String getPassword() {
        return password;
    }
    public static void setPassword(String password) {
        ConfigStore.password = password;
    }
    
    public static String getServerUrl() {
        return serverUrl;
    }
    public static void setServerUrl(String url) {
        ConfigStore.serverUrl = url;
    }   
    
    public static String getDeviceId() {
        return deviceId;
    }
    public static void setDeviceId(String deviceId) {
    	ConfigStore.deviceId = deviceId;
    }
    
    public static String getHospitalCode() {
        return hospitalCode;
    }
    public static void setHospitalCode(String hospitalCode) {
        ConfigStore.hospitalCode = hospitalCode;
    }
    
    public static String getDeptCode() {
        return deptCode;
    }
    public static void setDeptCode(String deptCode) {
        ConfigStore.deptCode = deptCode;
    }
    
    public static String getDoctorId() {
        return doctorId;
    }
    public static void setDoctorId(String doctorId) {
        ConfigStore.doctorId = doctorId;
    }
    
    public static String getPatientId() {
        return patientId;
    }
    public static void setPatientId(String patietId) {
        ConfigStore.patientId = patietId;
    }
    
    public static String getVisitId() {
        return visitId;
    }
    public static void setVisitId(String visitId) {
        ConfigStore.visitId = visitId;
    }
}
