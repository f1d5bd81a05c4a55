/*
 * Keeps the current user id in a static field, null until setUserId is called. getInstance lazily
 * creates one shared instance, but the static accessors work without it.
 */
package com.lordator.app.util;

public class UserSessionManager {
    private static UserSessionManager instance;  
    private static String userId;
    
    private UserSessionManager(){
    	
    }  
  
    /* 
     * 获取唯一可用的对象 
     */  
    public static UserSessionManager getInstance() {  
        if(instance == null) {  
            instance = new UserSessionManager();  
        }  
        return instance;  
    }  

    public static String getUserId() {
    	return userId;
    }
    public static void setUserId(String _userId) {
    	userId = _userId;
    }
}
