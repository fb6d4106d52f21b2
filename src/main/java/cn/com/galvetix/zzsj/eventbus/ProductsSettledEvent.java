/*
 * Event holding a list of products, with a contains check that matches by id.
 */
package cn.com.galvetix.zzsj.eventbus;

import cn.com.galvetix.zzsj.sections.product.Product;

import java.util.List;

public class ProductsSettledEvent {

  private List<Product> products;

  public ProductsSettledEvent(List<Product> products) {
    this.products = products;
  }

  public List<Product> getProducts() {
    return products;
  }

  /**
   * Matches by id equality rather than object identity, stopping at the first hit; it returns
   * false for a null product or a null list.
   */
  public boolean contains(Product product) {
    boolean finded = false;
    if(product != null && this.products != null) {
      for (Product item : products) {
        if (item.getId().equals((product.getId()))) {
          finded = true;
          break;
        }
      }
    }
    return finded;
  }
}
