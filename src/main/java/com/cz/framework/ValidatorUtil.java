/*
 * Checks method arguments for emptiness. checkObject returns false as soon as any argument is
 * null, an empty String, an empty List or an empty Map, and isNull returns the exact opposite of
 * that test. validatorObject turns a failed check into the shared ParaException. Any other type,
 * such as an empty array or an empty Set, counts as present.
 */
package com.cz.framework;

import com.cz.framework.exception.ParaException;

import java.util.List;
import java.util.Map;

/**
 * 参数非空验证工具
 */
public class ValidatorUtil {
    public final static String MSG = "====args is null====";
    /**
     * Built once when the class loads and thrown by every failing validatorObject call, so each
     * throw carries status 400, code "400" and MSG.
     */
    public final static ParaException PARAEXCEPTION = new ParaException(MSG);

    /********
     * ValidatorUtil.validatorObject - 验证不能为空，否则抛出参数异常
     * @param args Object... args
     * @throws ParaException
    *******/
    public static  void validatorObject(Object... args) throws ParaException{
        if(!checkObject(args)){
            throw PARAEXCEPTION;
        }

    }

    /********
     * ValidatorUtil.checkObject  - 验证不能为空
     * @param args Object... args
     * @return true or false
    *******/
    public static boolean checkObject(Object... args){
        // A bare null passed as the only argument arrives as a null array and fails. A call with
        // no arguments passes, since the loop has nothing to reject.
        if(args==null){
            return false;
        }
        for(Object arg:args){
            if(arg==null){
                return false;
            }
            if(arg instanceof String){
                if("".equals(arg)){
                    return false;
                }
            }else if(arg instanceof List){
                if(((List<?>) arg).size()==0){
                    return false;
                }
            }else if(arg instanceof Map){
                if(((Map<?, ?>) arg).size() == 0){
                    return false;
                }
            }
        }

        return true;

    }

    /********
     * ValidatorUtil.isNull - 验证是否为空
     * @param args Object... args
     * @return true or false
    *******/
    public static boolean isNull(Object... args){
        if(args==null){
            return true;
        }
        for(Object arg:args){
            if(arg==null){
                return true;
            }
            if(arg instanceof String){
                if("".equals(arg)){
                    return true;
                }
            }else if(arg instanceof List<?>){
                if(((List<?>) arg).size()==0){
                    return true;
                }
            }else if(arg instanceof Map<?, ?>){
                if(((Map<?, ?>) arg).size() == 0){
                    return true;
                }
            }
        }

        return false;

    }
   

}
