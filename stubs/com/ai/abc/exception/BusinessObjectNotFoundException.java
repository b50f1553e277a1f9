/*
 * Stand-in for the framework class of the same name, which no registry serves. It carries only
 * what this service calls: the constructor that names the missing object's class and id.
 */
package com.ai.abc.exception;

public class BusinessObjectNotFoundException extends Exception {

    public BusinessObjectNotFoundException(String className, String id) {
        super(className + " not found: " + id);
    }
}
