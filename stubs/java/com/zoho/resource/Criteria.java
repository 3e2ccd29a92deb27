// Stand-in for the resource framework's query criteria: a field compared with a value.
package com.zoho.resource;

public class Criteria implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public enum Comparator {
        EQUALS, NOT_EQUALS, STARTS_WITH, ENDS_WITH, CONTAINS, NOT_CONTAINS, GREATER_THAN, LESS_THAN,
        GREATER_EQUALS, LESS_EQUALS, NOT_IN, IN, LIKE, NOT_LIKE, BETWEEN, NOT_BETWEEN
    }
}
