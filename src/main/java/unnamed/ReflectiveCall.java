/*
 * Stores a method call on a target object with its arguments, found by reflection, to run later
 * through invoke. Each constructor resolves the method from its own kind of parameter types; when
 * lookup fails, the name and any explicit types are kept and invoke retries. A call also records
 * an owning TwoListManager and a sorted list of listening managers; detach removes it from all of
 * them, and clear drops every reference. xorBase36 is a separate static helper.
 */
package unnamed;

import java.lang.reflect.Method;
import java.math.BigInteger;

public class ReflectiveCall {

    protected Method method;
    protected Object target;
    protected Object[] args;
    protected String methodName;
    protected Class[] paramTypes;
    public String name;
    public TwoListManager owner;
    public SortedVector listeners;

    /**
     * Parameter types come from the arguments' runtime classes, so a null argument throws
     * NullPointerException, and a method declared with a supertype or a primitive parameter is not
     * found.
     */
    ReflectiveCall(Object targetObject, String method, Object[] arguments, String name) {
        this.methodName = null;
        this.target = targetObject;
        this.args = arguments;
        this.name = name;
        
        Class[] paramClasses = new Class[arguments.length];

        int i = 0;
        while (i < arguments.length) {
            paramClasses[i] = arguments[i].getClass();
            i++;
        }
        
        Class targetClass = target.getClass();
        try {
            // getMethod finds only public methods; on failure paramTypes stays null, so invoke
            // derives the types from args again.
            this.method = targetClass.getMethod(method, paramClasses);
        } catch (Exception ex) {
            // remember the name so invoke() can retry the lookup later
            this.methodName = method;
        }
        
        this.listeners = new SortedVector();
        this.owner = null;
    }

    ReflectiveCall(Object targetObject, String method, Class[] parameters, Object[] arguments, String name) {
        this.target = targetObject;
        this.args = arguments;
        this.name = name;
        this.methodName = null;
        
        Class targetClass = target.getClass();
        try {
            this.method = targetClass.getMethod(method, parameters);
        } catch (Exception ex) {
            // Explicit types are kept so the retry in invoke uses them instead of argument
            // classes.
            this.methodName = method;
            this.paramTypes = parameters;
        }
        
        this.listeners = new SortedVector();
        this.owner = null;
    }

    ReflectiveCall(Object targetObject, String method, int[] parameters, String name) {
        this.target = targetObject;
        this.name = name;
        this.methodName = null;
        
        Class[] paramClasses = new Class[parameters.length];
        Integer[] argObjects = new Integer[parameters.length];

        int i = 0;
        while (i < parameters.length) {
            // Each int is boxed while the parameter type stays int.class; example: {3, 4} looks up
            // (int, int), and Method.invoke unboxes the arguments.
            argObjects[i] = new Integer(parameters[i]);
            paramClasses[i] = Integer.TYPE;
            i++;
        }
        this.args = argObjects;
        
        Class targetClass = target.getClass();
        try {
            this.method = targetClass.getMethod(method, paramClasses);
        } catch (Exception ex) {
            this.methodName = method;
            this.paramTypes = paramClasses;
        }
        
        this.listeners = new SortedVector();
        this.owner = null;
    }

    public void clear() {
        this.method = null;
        this.target = null;
        this.args = null;
        this.methodName = null;
        this.name = null;
        this.owner = null;
        this.listeners.removeAllElements();
        this.listeners = null;
        this.paramTypes = null;
    }

    /**
     * Removes this call from its owner and from every listening manager, walking the list from the
     * end; afterwards listeners is empty but not null.
     */
    public void detach() {
        if (this.owner != null) {
            owner.removeItem(this);
        }
        this.owner = null;
        // After clear the list is null, so only the owner step runs.
        if (this.listeners == null) {
            return;
        }

        int i = listeners.size() - 1;
        while (i >= 0) {
            TwoListManager item = (TwoListManager)(listeners.elementAt(i));
            item.removeItem(this);
            i--;
        }
        this.listeners.removeAllElements();
    }

    public Object invoke() {
    	// Any failure, including an exception thrown by the target method, returns null, the same
    	// result as a void method, so a null return can mean either.
    	if (this.method != null) {
            try {
                return method.invoke(target, args);
            } catch (Exception ex) {
                return null;
            }
        }

        // No stored name means the first lookup succeeded, or clear ran, so there is nothing to
        // retry.
        if (this.methodName == null) {
            return null;
        }
        
        Class[] params = this.paramTypes;
        if (params == null) {
            params = new Class[args.length];
            int i = 0;
            while (i < args.length) {
                params[i] = args[i].getClass();
                i++;
            }
        }
        
        Class targetClass = target.getClass();
        try {
            // A successful retry caches the method, so later calls skip the lookup.
            this.method = targetClass.getMethod(methodName, params);
            return method.invoke(target, args);
        } catch (Exception ex) {
            return null;
        }
    }

    public void setOwner(TwoListManager owner) {
        this.owner = owner;
    }

    public void addListener(TwoListManager item) {
        this.listeners.addSorted(item, true);
    }

    public void removeListener(TwoListManager item) {
        // Removing any one listener also detaches and clears the whole call, after which invoke
        // returns null.
        this.listeners.removeElement(item);
        this.detach();
        this.clear();
    }

    // XORs two base-36 numbers; spaces and dashes in the key are ignored
    public static String xorBase36(String xorTarget, String key) {
        // The target is parsed before the key is checked for null; either failing to parse gives
        // null. Example: "a" (10) xor "3" (3) gives 9, returned as "9"; toString(36) writes
        // lowercase digits.
        BigInteger b1;
        try {
            b1 = new BigInteger(xorTarget, 36);
        } catch (NumberFormatException ex) {
            return null;
        }

        if (key == null) {
            return null;
        }

        String saltKey = ProfileFrame.removeChar(key, ' ');
        saltKey = ProfileFrame.removeChar(saltKey, '-');
        BigInteger b2;
        try {
            b2 = new BigInteger(saltKey, 36);
        } catch (NumberFormatException ex) {
            return null;
        }
        
        BigInteger result = b1.xor(b2);
        return result.toString(36);
    }
}
