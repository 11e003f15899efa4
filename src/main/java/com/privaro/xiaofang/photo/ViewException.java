/*
 * Unchecked exception carrying only a message, so code that throws it needs no throws clause.
 */
package com.privaro.xiaofang.photo;

public class ViewException extends RuntimeException{
    
    private static final long serialVersionUID = 1L;
    
    public ViewException(String strExce){
        super(strExce);
    }

}
