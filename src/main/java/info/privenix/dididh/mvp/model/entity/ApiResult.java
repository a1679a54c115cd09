package info.privenix.dididh.mvp.model.entity;

/**
 * Generic reply of the app API; the app reads nothing from its body.
 */
public class ApiResult {
}
