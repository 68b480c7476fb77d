/*
 * Checked exception whose only content is a text reason string.
 */
package org.fendetec.extensions.exporter;

public class DeployException extends Exception{
    public DeployException(String reason){super(reason);}
}
