/*
 * Holds one process-wide token in a static field, null until setToken is called. getInstance
 * lazily builds a single instance, but the token accessors are static and need none.
 */
package com.lordator.app.util;

public class SessionManager {
	
    private static SessionManager instance;  
    private static String token;
    
    private SessionManager(){

    }  
  
    /* 
     * 获取唯一可用的对象 
     */  
    public static SessionManager getInstance() {  
        if(instance == null) {  
            instance = new SessionManager();  
        }  
        return instance;  
    }  

    
    public static String getToken() {
    	return token;
    }
    public static void setToken(String authToken) {
    	token = authToken;
    }
    
}
