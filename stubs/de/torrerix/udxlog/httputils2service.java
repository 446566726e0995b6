// Stand-in for the HttpUtils2 service module: the generated modules only declare a field of this type.
package de.torrerix.udxlog;

/**
 * No members here, unlike the real service that sends the jobs.
 */
public class httputils2service {
}
